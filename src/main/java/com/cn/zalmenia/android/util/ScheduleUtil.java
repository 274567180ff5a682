/*
 * Picks the heat, cool and fan values that a device's stored schedule sets for now, posts them to
 * the cloud, then records them in the local device table; it also tracks whether now lies inside
 * today's scheduled span. One shared instance holds a table helper and a handler on
 * BackgroundThread's looper. reloadSchedule fills the request parameters and a map of table
 * fields, shows both to the reload listener, then updateWeb posts them. A successful post makes
 * updateDB write on the background thread and call onReloadSuccess, and a failed one calls
 * onReloadFail. isInSchedule reads a two-point schedule and tells the status listener only when
 * its answer changes.
 */
package com.cn.zalmenia.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cn.zalmenia.android.R;
import com.cn.zalmenia.android.logic.BackgroundThread;
import com.cn.zalmenia.android.model.beans.SmartTempBean;
import com.cn.zalmenia.android.model.beans.Smt100ScheduleBean;
import com.cn.zalmenia.android.model.db.HailinDB;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 读取计划，更新计划，判断是否在计划期间等的工具类
 */
public class ScheduleUtil {
    /**
     * Made once by getInstance and never cleared, so the Context and handler from the first caller
     * serve every later one.
     */
    private static ScheduleUtil scheduleUtil = null;
    /**
     * A single slot that each set call replaces; onReLoad and beForeReload run on the thread
     * calling reloadSchedule, onReloadSuccess on the background looper.
     */
    private OnScheduleReloadListener onScheduleReloadListener;
    private String mac;
    private Handler sonHandler;

    private onScheduleStatusChangeListener onScheduleStatusChangeListener;
    /**
     * Static, so it keeps isInSchedule's last answer for the next call to compare against; it
     * starts as false.
     */
    private static boolean isInSchedule = false;

    public static boolean isFirstCheck=true; //是否是第一次进入计划温控

    private ScheduleUtil(Context context, Handler sonHandler) {
        this.sonHandler = sonHandler;
        db = new HailinDB(context);
    }
    public static synchronized ScheduleUtil getInstance(Context context) {
        if (scheduleUtil == null) {
            Looper looper = BackgroundThread.getBackgrounndThread().getLooper();
            scheduleUtil = new ScheduleUtil(context, new Handler(looper));
        }
        return scheduleUtil;
    }

    public void setOnScheduleReloadListener(OnScheduleReloadListener onScheduleReloadListener) {
        this.onScheduleReloadListener = onScheduleReloadListener;
    }

    private HailinDB db;

    /**
     * thermFunc "2" takes the current entry of a four-point schedule and "3" that of a two-point
     * one, both adding fan mode; "1" takes day or night setpoints; any other value, null included,
     * sends the bean's plain heat and cool.
     */
    public void reloadSchedule(final Context context, final SmartTempBean smartTempBean, String thermFunc, String mac) {
        this.mac = mac;

        RequestParams paramMap = new RequestParams();
        HashMap<String, String> webParam = new HashMap();

        // 读取计划（此时即将推出此计划）
        paramMap.put(context.getString(R.string.param_prog_hold_value), smartTempBean.getProgHoldValue());
        // The table map gets "0" here while the request carries the bean's own value.
        webParam.put("PROG_HOLD_VALUE","0");
        if ("2".equals(thermFunc)) {
            Smt100ScheduleBean scheduleTime = getScheduleTime(4, 7, smartTempBean);
            initScheduleParams(context, paramMap, webParam, scheduleTime);
        } else if ("3".equals(thermFunc)) {
            Smt100ScheduleBean scheduleTime = getScheduleTime(2, 7, smartTempBean);
            initScheduleParams(context, paramMap, webParam, scheduleTime);
        } else if ("1".equals(thermFunc)) { // 白天、夜间型只取时间，该模型中的温度要取用户设定的跟随日/夜
            // DayNightValue "1" picks the day setpoints; anything else, null included, picks the
            // night ones.
            paramMap.put(context.getString(R.string.param_temp_heat), "1".equals(smartTempBean.getDayNightValue()) ? smartTempBean.getTempHeatDay() : smartTempBean.getTempHeatNight());
            paramMap.put(context.getString(R.string.param_temp_cool), "1".equals(smartTempBean.getDayNightValue()) ? smartTempBean.getTempCoolDay() : smartTempBean.getTempCoolNight());
        } else { // 周计划
            // Here and in the "1" branch the table map holds only PROG_HOLD_VALUE, unless the
            // listener adds more, so the write changes that field plus the mac and user name added
            // in updateDB.
            paramMap.put(context.getString(R.string.param_temp_heat), smartTempBean.getTempHeat());
            paramMap.put(context.getString(R.string.param_temp_cool), smartTempBean.getTempCool());
        }

        // Both maps reach the listener before updateWeb reads them, so entries it adds or changes
        // go into the request and the table write.
        if (onScheduleReloadListener != null) {
            onScheduleReloadListener.onReLoad(paramMap, webParam);
            onScheduleReloadListener.beForeReload();
        }
        Log.e("ScheduleUtil", "reloadSchedule: " );
        updateWeb(paramMap, webParam, context); // 更新数据
    }

    /**
     * The same three strings go to the request under resource-string names and to the table under
     * Constants keys, so the table records what was sent.
     */
    private void initScheduleParams(Context context, RequestParams paramMap, Map<String, String> webParam, Smt100ScheduleBean scheduleTime) {
        String heatStr = String.valueOf(scheduleTime.heat);
        String coolStr = String.valueOf(scheduleTime.cool);
        String fanModeStr = String.valueOf(scheduleTime.fanMode);
        Log.e("ScheduleUtil", "initScheduleParams: "+heatStr );
        paramMap.put(context.getString(R.string.param_temp_heat),heatStr);
        paramMap.put(context.getString(R.string.param_temp_cool), coolStr);
        paramMap.put(context.getString(R.string.param_fan_mod), fanModeStr);

        webParam.put(Constants.TEMP_COOL,coolStr);
        webParam.put(Constants.TEMP_HEAT,heatStr);
        webParam.put(Constants.FAN_MOD,fanModeStr);
    }

    /**
     * timeL is the count of entries per day. The result is today's entry with the latest start not
     * after now; before today's first start it is yesterday's entry 3 for four points, entry 1 for
     * two points with overrideIndex 7, and entry 0 otherwise.
     */
    private Smt100ScheduleBean getScheduleTime(final int timeL, int overrideIndex, SmartTempBean smartTempBean) {

        String tempUnit = Constants.TEMP_VALUE_CEN;

        String schedule = smartTempBean.getSchedule();

        // Any unit other than "f", null included, is parsed as centigrade.
        if (Constants.TEMP_VALUE_FASH.equals(smartTempBean.getTempUnit())) {
            tempUnit = Constants.TEMP_VALUE_FASH;
        }
        ArrayList<ArrayList<Smt100ScheduleBean>> smt100ScheduleBeanList = Code16xParseUtil.getSmt100ScheduleBeanList(schedule, timeL, tempUnit);

        // With Sunday as 0, the parser's list at index 0 must hold Sunday's entries; for Sunday,
        // yesterday wraps to index 6.
        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1; // 返回值在 1 和 7 之间，其中星期日用 1 表示
        ArrayList<Smt100ScheduleBean> smt100ScheduleBeens = smt100ScheduleBeanList.get(dayOfWeek);
        ArrayList<Smt100ScheduleBean> smt100ScheduleBeensPre; // 昨天的计划
        if (dayOfWeek != 0) {
            smt100ScheduleBeensPre = smt100ScheduleBeanList.get(dayOfWeek - 1);
        } else {
            smt100ScheduleBeensPre = smt100ScheduleBeanList.get(6);
        }

        int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);

        int timeIndex = 0;
        // Sorts today's list in place by start as the hour followed by the two-digit minute, so
        // 7:05 gives 705 and 13:30 gives 1330.
        Collections.sort(smt100ScheduleBeens, new Comparator<Smt100ScheduleBean>() {
            @Override
            public int compare(Smt100ScheduleBean t1, Smt100ScheduleBean t2) {
                String startMinuteStr = String.valueOf(t1.min);
                if (t1.min < 10) {
                    startMinuteStr = "0" + startMinuteStr;
                }
                String endMinuteStr = String.valueOf(t2.min);
                if (t2.min < 10) {
                    endMinuteStr = "0" + endMinuteStr;
                }
                int startTime = Integer.parseInt(t1.hour + startMinuteStr);
                int endTime = Integer.parseInt(t2.hour + endMinuteStr);
                return startTime - endTime;
            }
        });

        // There is no break, so a later matching span overwrites an earlier one. No step tests the
        // span between the first and second starts, so such times keep timeIndex 0. An empty list
        // also leaves 0, and get(0) then throws.
        for (int i = 0; i < smt100ScheduleBeens.size(); i++) {
            Smt100ScheduleBean start = smt100ScheduleBeens.get(i);
            if (i == 0) {
                // The span runs from 00:00 to the first start, both ends included, so a time equal
                // to the first start still takes yesterday's entry.
                if (compareTime(0, 0, start.hour, start.min, hourOfDay, minute)) {
                    // 昨天的第四个
                    if (timeL == 4) {
                        timeIndex = -1;
                        // 昨天的第二个
                    } else if (timeL == 2) {
                        if (overrideIndex == 7) {
                            timeIndex = -2;
                        } else {
                            timeIndex = -3;
                        }
                    }
                }
            } else if (i==smt100ScheduleBeens.size()-1) {
                // 24:00 becomes 2400, which covers every minute up to 23:59; a one-entry list
                // never reaches this branch because i == 0 is tested first.
                if (compareTime(start.hour, start.min, 24, 0, hourOfDay, minute)) {
                    if (timeL == 4) {
                        timeIndex = smt100ScheduleBeens.size() - 1;
                    } else if (timeL == 2) {
                        if (overrideIndex == 7) {
                            timeIndex = smt100ScheduleBeens.size() - 1;
                        }
                    }
                }
            }else {
                Smt100ScheduleBean end = smt100ScheduleBeens.get(i + 1);
                if (compareTime(start.hour, start.min, end.hour, end.min, hourOfDay, minute)) {
                    timeIndex = i;
                }
            }
        }
        // The negative codes select yesterday's entries; any other value indexes today's sorted
        // list.
        return timeIndex == -1 ? smt100ScheduleBeensPre.get(3)
                : timeIndex == -2 ? smt100ScheduleBeensPre.get(1)
                : timeIndex == -3 ? smt100ScheduleBeensPre.get(0)
                : smt100ScheduleBeens.get(timeIndex);

    }

    /**
     * Adds the mac set by reloadSchedule and posts the change to the cloud; once it is accepted,
     * the table write goes to the background handler, under that same mac even if a later reload
     * has set another. A refused change calls onReloadFail.
     */
    private void updateWeb(RequestParams paramMap, Map<String, String> param, Context context) {
        String url = context.getResources().getText(R.string.url_base).toString() + context.getResources().getText(R.string.url_upd_device).toString();
        final String mac = this.mac;
        paramMap.put(context.getResources().getText(R.string.param_mac).toString(), mac);
        HttpClientUtil.post(url, paramMap, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The table write and onReloadSuccess run on the background looper, not on the
                // thread delivering the response.
                sonHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateDB(param, mac);
                    }
                });
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable e) {
                if (onScheduleReloadListener != null) {
                    onScheduleReloadListener.onReloadFail();
                }
            }
        });
    }

    /**
     * Adds MAC and USER_NAME into the caller's map itself, the same object the listener got
     * through onReLoad.
     */
    private void updateDB(Map<String, String> webParam, String mac) {

        webParam.put(Constants.MAC, mac);
        webParam.put(Constants.USER_NAME, UserInfo.UserInfo.getUserName());
        db.getTSmartTemp().update(webParam);
        if (onScheduleReloadListener != null) {
            onScheduleReloadListener.onReloadSuccess();
        }
    }

    /**
     * Each time becomes the hour followed by the two-digit minute as an int, and the test is start
     * <= now <= end. For 6:00 to 8:30, 7:45 gives 745, which lies between 600 and 830. A span with
     * start after end, crossing midnight, never matches.
     */
    private boolean compareTime(int startHour, int startMinute, int endHour, int endMinute, int hourOfDay, int minute) {
        String startMinuteStr = String.valueOf(startMinute);
        if (startMinute < 10) {
            startMinuteStr = "0" + startMinute;
        }

        String endMinuteStr = String.valueOf(endMinute);
        if (endMinute < 10) {
            endMinuteStr = "0" + endMinuteStr;
        }

        String minStr = String.valueOf(minute);
        if (minute < 10) {
            minStr = "0" + minStr;
        }

        // int + String concatenates, so 9 and "05" give "905", not 14.
        int startTime = Integer.parseInt(startHour + startMinuteStr);
        int endTime = Integer.parseInt(endHour + endMinuteStr);
        int time = Integer.parseInt(hourOfDay + minStr);

        return time >= startTime && time <= endTime;
    }

    /**
     * Reads the schedule as two points per day and uses today's first and second entries as start
     * and stop, so both must exist.
     */
    public boolean isInSchedule(String schedule,String tempUnit) {
        boolean wasInSchedule = isInSchedule;
        isInSchedule = false;
        ArrayList<ArrayList<Smt100ScheduleBean>> smt100ScheduleBeanList = Code16xParseUtil.getSmt100ScheduleBeanList(
                schedule, 2, tempUnit);

        int dayOfWeek = Calendar.getInstance().get(
                Calendar.DAY_OF_WEEK) - 1; // 返回值在 1 和 7 之间，其中星期日用 1
        // 表示
        int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);

        ArrayList<Smt100ScheduleBean> smt100ScheduleBeens = smt100ScheduleBeanList.get(dayOfWeek);

        int startHour = smt100ScheduleBeens.get(0).hour;
        int startMinute = smt100ScheduleBeens.get(0).min;
        int stopHour = smt100ScheduleBeens.get(1).hour;
        int stopMinute = smt100ScheduleBeens.get(1).min;

        // This local shadows the static field; this.isInSchedule below names the field.
        boolean isInSchedule = compareTime(startHour,startMinute,stopHour,stopMinute,hourOfDay,minute);
        if(isInSchedule){
            this.isInSchedule = true;
        }

        // The listener is told only when the answer differs from the previous call's; the flag
        // updates whether or not a listener is set.
        if(onScheduleStatusChangeListener!=null){
            if(wasInSchedule!=this.isInSchedule){
                onScheduleStatusChangeListener.onInScheduleChange(this.isInSchedule);
            }
        }


        return this.isInSchedule;
    }

    /**
     * onReLoad comes first, then beForeReload, both before the request; onReloadSuccess follows a
     * stored write, and onReloadFail a refused request.
     */
    public interface OnScheduleReloadListener {
        void beForeReload();

        void onReloadSuccess();

        void onReloadFail();

        void onReLoad(RequestParams paramMap, HashMap<String, String> webParam);
    }

    public boolean getIsInSchedule() {
        return isInSchedule;
    }


    public onScheduleStatusChangeListener getOnScheduleStatusChangeListener() {
        return onScheduleStatusChangeListener;
    }

    public void setOnScheduleStatusChangeListener(onScheduleStatusChangeListener onScheduleStatusChangeListener) {
        this.onScheduleStatusChangeListener = onScheduleStatusChangeListener;
    }

    public interface onScheduleStatusChangeListener{
        void onInScheduleChange(boolean isInSchedule);
    }
}
