/*
 * Shows and edits a thermostat's weekly schedule, one day at a time, then sends the edited
 * schedule to a server. prepareTask reads the device MAC and today's day index, initView binds the
 * day tabs and buttons, and getDataFromDb loads the stored record. setDataTopage needs those views
 * and that record: it builds a ScheduleLayout with two or four slots per day and parses the
 * schedule string into one slot list per day. Day tabs switch the shown day, and a long press
 * copies a day to others. Save sorts, encodes, checks and posts the schedule, and updateDB writes
 * it to the local table.
 */
package com.cn.zalmenia.android.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.zalmenia.android.R;
import com.cn.zalmenia.android.layout.ScheduleLayout;
import com.cn.zalmenia.android.layout.TimePickerFragment;
import com.cn.zalmenia.android.model.beans.SmartTempBean;
import com.cn.zalmenia.android.model.beans.Smt100ScheduleBean;
import com.cn.zalmenia.android.util.CheckUtil;
import com.cn.zalmenia.android.util.Code16xParseUtil;
import com.cn.zalmenia.android.util.HttpClientUtil;
import com.cn.zalmenia.android.util.UserInfo;
import com.cn.zalmenia.android.util.Util;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;

public class SmartTempScheduleFragment extends BaseFragment implements View.OnClickListener {

    private View contentView;

    private ScheduleLayout scheduleLayout;

    private LinearLayout scheduleLinearLayout;

    /**
     * Outer index is the day of the week, 0 being Sunday, matching weekSelLayout and items; each
     * inner list holds that day's time slots as parsed by Code16xParseUtil.
     */
    private ArrayList<ArrayList<Smt100ScheduleBean>> smt100BeanList;

    /**
     * Filled by initView in Sunday-to-Saturday order, so a list index is the same day index used
     * by smt100BeanList and items.
     */
    private ArrayList<TextView> weekSelLayout = new ArrayList<>();

    private SmartTempBean smartTempBean;

    private TextView scheDiscardBtn;
    private TextView scheSaveBtn;
    private String mac;

    /**
     * Created only by the save branch of onClick, then read by updateDB.
     */
    private Map<String, String> webParam;

    private boolean isReloadSchedule;
    private String tempUnit;
    private LinearLayout tNameLayout;

    /**
     * The day currently shown; prepareTask sets it to today, and the tab listeners and the copy
     * dialog keep it current.
     */
    private int pageIndex = 0;

    private SmartTempBean smartTempBeanCache;
    private String thermFunc;

    /**
     * Target day indices, already mapped back into the 0 to 6 week range, chosen in the copy
     * dialog.
     */
    private ArrayList<Integer> copyList = new ArrayList<>();

    private String[] items = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    /**
     * Holds the six day names other than the long-pressed day, in week order; rebuilt on each long
     * press.
     */
    private String[] copyItems = new String[6];
    private String scheduleLock;
    private View scheduleLocked;
    private View coolTitle;
    private View heatTitle;
    private View fanTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.smarttemp_schedule_fragment, container, false);

        return contentView;
    }

    @Override
    protected void deleteData() {

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    protected void setDataTopage() {
        // Each missing setting gets a default: unit "c", function "2", lock "0" and hour system
        // "1", which gives a 12-hour picker.
        tempUnit = smartTempBean.getTempUnit();
        if(!CheckUtil.requireCheck(tempUnit)){
            tempUnit = "c";
        }
        // Util.loadTemps is read as maximum heat, minimum cool and dead zone, in that array order.
        Float[] temps = Util.loadTemps(smartTempBean, tempUnit);
        float maxHeatTemp = temps[0];
        float minCoolTemp = temps[1];
        float deadZoneTemp = temps[2];
        thermFunc = smartTempBean.getThermFunc();
        if(!CheckUtil.requireCheck(thermFunc)){
            thermFunc = "2";
        }

        scheduleLock = smartTempBean.getScheduleLock();
        if(!CheckUtil.requireCheck(scheduleLock)){
            scheduleLock = "0";
        }

        if("1".equals(scheduleLock)){
            scheduleLocked.setVisibility(View.VISIBLE);
        }else{
            scheduleLocked.setVisibility(View.GONE);
        }

        String hourSystem = smartTempBean.getHourSystem();
        if(!CheckUtil.requireCheck(hourSystem)){
            hourSystem = "1";
        }
        if ("1".equals(hourSystem)) {
            TimePickerFragment.is24HourFormat = false;
        } else {
            TimePickerFragment.is24HourFormat = true;
        }
        String permitMode = smartTempBean.getPerimtMode();
        // Modes "2" and "3" hide the cool column, "4" hides the heat column, and any other value,
        // null included, shows both.
        if ("2".equals(permitMode)) {
            coolTitle.setVisibility(View.INVISIBLE);
            heatTitle.setVisibility(View.VISIBLE);
        } else if ("3".equals(permitMode)) {
            coolTitle.setVisibility(View.INVISIBLE);
            heatTitle.setVisibility(View.VISIBLE);
        } else if ("4".equals(permitMode)) {
            heatTitle.setVisibility(View.INVISIBLE);
            coolTitle.setVisibility(View.VISIBLE);
        } else {
            coolTitle.setVisibility(View.VISIBLE);
            heatTitle.setVisibility(View.VISIBLE);
        }

        String schedule = smartTempBean.getSchedule();

        if ("2".equals(thermFunc)) {
            // Thermostat function "2" uses four time slots per day; any other value uses two, and
            // the same count must be used later when the saved string is checked. A reload after a
            // two-slot layout shows the four names and slots again.
            scheduleLayout = new ScheduleLayout(scheduleLinearLayout, this, tempUnit, 4, permitMode);
            smt100BeanList = Code16xParseUtil.getSmt100ScheduleBeanList(schedule, 4, tempUnit);
            ((TextView)(((LinearLayout) (tNameLayout.getChildAt(0))).getChildAt(0))).setText("Wake");
            ((TextView) (((LinearLayout) (tNameLayout.getChildAt(1))).getChildAt(0))).setText("Leave");
            tNameLayout.getChildAt(2).setVisibility(View.VISIBLE);
            tNameLayout.getChildAt(3).setVisibility(View.VISIBLE);
            scheduleLinearLayout.getChildAt(2).setVisibility(View.VISIBLE);
            scheduleLinearLayout.getChildAt(3).setVisibility(View.VISIBLE);
        } else {
            scheduleLayout = new ScheduleLayout(scheduleLinearLayout, this, tempUnit, 2, permitMode);
            smt100BeanList = Code16xParseUtil.getSmt100ScheduleBeanList(schedule, 2, tempUnit);
            ((TextView)(((LinearLayout) (tNameLayout.getChildAt(0))).getChildAt(0))).setText("start");
            ((TextView) (((LinearLayout) (tNameLayout.getChildAt(1))).getChildAt(0))).setText("stop");
            tNameLayout.getChildAt(2).setVisibility(View.INVISIBLE);
            tNameLayout.getChildAt(3).setVisibility(View.INVISIBLE);
            scheduleLinearLayout.getChildAt(2).setVisibility(View.INVISIBLE);
            scheduleLinearLayout.getChildAt(3).setVisibility(View.INVISIBLE);
        }
        scheduleLayout.initTemps(maxHeatTemp, minCoolTemp, deadZoneTemp);
        Log.e("Schedule", "setDataTopage: " + maxHeatTemp + ":" + minCoolTemp + ":" + deadZoneTemp);
        scheduleLayout.setLocked(scheduleLock);

        scheduleLayout.setHourSystem(hourSystem);
        String fanSchedule = smartTempBean.getFanScanDis();
        // Only the exact value "0" turns the fan schedule off; anything else, including null,
        // shows it.
        if ("0".equals(fanSchedule)) {
            scheduleLayout.setFanDis(false);
            fanTitle.setVisibility(View.INVISIBLE);
        } else {
            scheduleLayout.setFanDis(true);
            fanTitle.setVisibility(View.VISIBLE);
        }
        // Redraws the tabs and loads the slots of the current day into the freshly built layout.
        selectWeek(pageIndex);
    }

    @Override
    protected void getDataFromDb() {
        String arg[] = new String[] { UserInfo.UserInfo.getUserName(), mac };
        smartTempBean = db.getTSmartTemp().findOne(arg);
        // The cache holds the same object as smartTempBean, not a copy.
        smartTempBeanCache = smartTempBean;
    }

    @Override
    protected void updateDB() {
        // Tags the saved values with the device and user, which the table update uses as its key.
        webParam.put("MAC", mac);
        webParam.put("USER_NAME", UserInfo.UserInfo.getUserName());
        db.getTSmartTemp().update(webParam);
        // Leaves the screen after a successful local write; posting to mainHandler keeps the
        // back-stack pop off the calling thread.
        if (!isReloadSchedule) {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    getFragmentManager().popBackStackImmediate();
                }
            });
        }
    }

    @Override
    protected void deleteDb(Object object) {

    }

    @Override
    protected void prepareTask() {
        // selectWeek passes this flag to ScheduleLayout.setSchedule, so every schedule shown from
        // here on is loaded as a later load.
        isFirstLoad = false;
        // Without a network only a toast is shown; loading goes on.
        if (!Util.IsHaveInternet(getActivity())) {
            Toast.makeText(getActivity().getApplicationContext(),
                    getResources().getString(R.string.lang_mess_no_net), Toast.LENGTH_LONG).show();
        }
        mac = getArguments().getString("MAC");
        Calendar calendar = Calendar.getInstance();
        // Calendar counts Sunday as 1, so Sunday gives 0 and Saturday gives 6, matching the tab
        // order.
        pageIndex = calendar.get(calendar.DAY_OF_WEEK) - 1;

        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Switches the app's resource configuration to English, in line with the English day names
        // and dialog labels hard-coded here.
        config.locale = Locale.ENGLISH;
        resources.updateConfiguration(config, dm);
    }

    @Override
    protected void initView() {
        TextView sunTxt = (TextView) contentView.findViewById(R.id.sunTxt);
        weekSelLayout.add(sunTxt);

        TextView monTxt = (TextView) contentView.findViewById(R.id.monTxt);
        weekSelLayout.add(monTxt);

        TextView tueTxt = (TextView) contentView.findViewById(R.id.tueTxt);
        weekSelLayout.add(tueTxt);

        TextView wedTxt = (TextView) contentView.findViewById(R.id.wedTxt);
        weekSelLayout.add(wedTxt);

        TextView thuTxt = (TextView) contentView.findViewById(R.id.thuTxt);
        weekSelLayout.add(thuTxt);

        TextView friTxt = (TextView) contentView.findViewById(R.id.friTxt);
        weekSelLayout.add(friTxt);

        TextView satTxt = (TextView) contentView.findViewById(R.id.satTxt);
        weekSelLayout.add(satTxt);

        scheduleLinearLayout = (LinearLayout) contentView.findViewById(R.id.scheduleLayout);

        tNameLayout = (LinearLayout) contentView.findViewById(R.id.tNameLayout);

        coolTitle = contentView.findViewById(R.id.coolTitle);
        heatTitle = contentView.findViewById(R.id.heatTitle);

        scheDiscardBtn = (TextView) contentView.findViewById(R.id.scheDiscardBtn);
        scheSaveBtn = (TextView) contentView.findViewById(R.id.scheSaveBtn);

        scheduleLocked = contentView.findViewById(R.id.scheduleLocked);

        fanTitle = contentView.findViewById(R.id.fanTitle);
        // Listeners are attached only after every view above is found, since initEvent uses the
        // tabs and both buttons.
        initEvent();
    }

    @Override
    protected void exeTTask() {
        String arg[] = new String[] { UserInfo.UserInfo.getUserName(), mac };
        // Reads a fresh copy of the record to compare with the one the page was built from, held
        // in the field.
        SmartTempBean smartTempBean = db.getTSmartTemp().findOne(arg);
        // The cache moves to the fresh record only while the task still runs and the fragment is
        // in the foreground.
        if (bTask.isTaskContinue() && isForeRun) {
            smartTempBeanCache = smartTempBean;
        }
        try {
            // Only fields that shape the layout are compared; a difference, or an exception such
            // as a null field, signals sonHandler with SETDATATOPAGE.
            if (!smartTempBean.getThermFunc().equals(this.smartTempBean.getThermFunc())
                    || !smartTempBean.getPerimtMode().equals(this.smartTempBean.getPerimtMode())
                    || !smartTempBean.getFanScanDis().equals(this.smartTempBean.getFanScanDis())
                    || !smartTempBean.getTempUnit().equals(this.smartTempBean.getTempUnit())) {
                sonHandler.sendEmptyMessage(SETDATATOPAGE);
            }
        } catch (Exception e) {
            sonHandler.sendEmptyMessage(SETDATATOPAGE);
        }
    }

    @Override
    public void onStop() {
        // Cleared before the superclass call, so the failure callback in updateWeb and exeTTask
        // stop treating the page as visible.
        isForeRun = false;
        super.onStop();
    }

    private void initEvent() {
        initPageSelEvent();
        scheDiscardBtn.setOnClickListener(this);
        scheSaveBtn.setOnClickListener(this);
    }

    private void initPageSelEvent() {
        for (int i = 0; i < weekSelLayout.size(); i++) {
            final TextView child = weekSelLayout.get(i);
            final int finalI = i;
            // A tap shows that day's slots and makes it the day that later redraws return to.
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectWeek(finalI);
                    pageIndex = finalI;
                }
            });
            child.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A locked schedule ignores long presses, so no copy is possible.
                    if (!"1".equals(scheduleLock)) {
                        // k trails i by one after the source day. For a long press on Tuesday (2),
                        // copyItems becomes Sunday, Monday, Wednesday, Thursday, Friday, Saturday.
                        for (int i = 0, k = 0; i < items.length; i++, k++) {
                            if (i == finalI) {
                                k--;
                            } else {
                                copyItems[k] = items[i];
                            }
                        }
                        // Each dialog starts empty: the checked array passed below is null, so no
                        // item starts ticked.
                        copyList.clear();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                        .setTitle("Please copy " + items[finalI] + " data to")
                                        .setNegativeButton("Cancel", null)
                                        .setPositiveButton("Copy", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Each chosen day gets one result of clone per
                                                // source slot, written over its entries by position.
                                                // set needs the target day to already hold at least
                                                // as many slots as the source day.
                                                for (int i = 0; i < 7; i++) {
                                                    if (copyList.contains(i)) {
                                                        ArrayList<Smt100ScheduleBean> smt100ScheduleBeen = smt100BeanList.get(finalI);
                                                        for (int j = 0; j < smt100ScheduleBeen.size(); j++) {
                                                            smt100BeanList.get(i).set(j, (smt100ScheduleBeen.get(j).clone(new Smt100ScheduleBean(tempUnit))));
                                                        }
                                                    }
                                                }
                                                // Redraws the shown day, which may have just been
                                                // overwritten.
                                                selectWeek(pageIndex);
                                            }
                                        }).setMultiChoiceItems(copyItems, null, new DialogInterface.OnMultiChoiceClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                                // copyItems skips the source day, so shift back to the week index
                                                if (which >= finalI) {
                                                    // With Tuesday as source, Wednesday is shown at 2
                                                    // and becomes week index 3; Sunday and Monday, below
                                                    // 2, keep their index.
                                                    which = which + 1;
                                                }
                                                if (isChecked) {
                                                    copyList.add(which);
                                                } else {
                                                    // Removes by value; without Integer.valueOf,
                                                    // remove(int) would drop an entry by position
                                                    // instead.
                                                    copyList.remove(Integer.valueOf(which));
                                                }
                                            }
                                        }).create();
                                dialog.show();
                            }
                        });
                    }
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    private void selectWeek(int index) {
        for (int j = 0; j < weekSelLayout.size(); j++) {
            TextView child = weekSelLayout.get(j);
            if (j == index) {
                // The two end tabs use drawables, named for left and right edges, while the middle
                // tabs get a plain fill colour.
                if (j == 0) {
                    child.setBackgroundResource(R.drawable.rect_left);
                } else if (j == 6) {
                    child.setBackgroundResource(R.drawable.rect_right);
                } else {
                    child.setBackgroundColor(getResources().getColor(R.color.color_rect_solid));
                }
                child.setTextColor(getResources().getColor(R.color.color_rect_solid_font));
            } else {
                child.setBackgroundColor(Color.TRANSPARENT);
                child.setTextColor(getResources().getColor(R.color.color_rect_line));
            }
        }
        // Before setDataTopage has parsed a schedule there are no slots, so only the tabs are
        // redrawn.
        if (smt100BeanList != null && smt100BeanList.size() > 0) {
            scheduleLayout.setSchedule(smt100BeanList.get(index), isFirstLoad);
        }
    }

    private void updateWeb(RequestParams paramMap, final Map<String, String> param) {
        // The endpoint is the base URL resource followed by the device-update path resource.
        String url = getResources().getText(R.string.url_base).toString()
                + getResources().getText(R.string.url_upd_device).toString();
        paramMap.put(getResources().getText(R.string.param_mac).toString(), mac);
        // sonHandler is signalled with UPDATADB before the request starts.
        sonHandler.sendEmptyMessage(UPDATADB);
        HttpClientUtil.post(url, paramMap, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseString) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseString,
                    Throwable error) {
                // On failure the screen is left only if still in the foreground; pageIsUpd is
                // cleared either way.
                if (isForeRun) {
                    getFragmentManager().popBackStackImmediate();
                }
                pageIsUpd = false;
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scheDiscardBtn:
                getFragmentManager().popBackStackImmediate();
                break;
            case R.id.scheSaveBtn:
                // Each day's slots are put in time order before encoding, so the string follows
                // the times set rather than the order of edits.
                for (int i = 0; i < smt100BeanList.size(); i++) {
                    ArrayList<Smt100ScheduleBean> smt100ScheduleBeen = smt100BeanList.get(i);
                    Collections.sort(smt100ScheduleBeen, new Comparator<Smt100ScheduleBean>() {
                        @Override
                        public int compare(Smt100ScheduleBean t1, Smt100ScheduleBean t2) {
                            // Minutes are zero-padded and joined to the hour, so 7:05 gives 705
                            // and 13:30 gives 1330, and the difference orders by time of day.
                            String min1 = t1.min < 10 ? String.valueOf("0" + t1.min) : String.valueOf(t1.min);
                            String min2 = t2.min < 10 ? String.valueOf("0" + t2.min) : String.valueOf(t2.min);
                            int left = Integer.parseInt(t1.hour + min1);
                            int right = Integer.parseInt(t2.hour + min2);
                            return left - right;
                        }
                    });
                }
                String scheduleStr = getHexStr();
                boolean check;
                // The slot count passed to the check must match the one setDataTopage used for
                // parsing: four for function "2", two otherwise.
                if ("2".equals(thermFunc)) {
                    check = CheckUtil.checkScheduleStr(scheduleStr, 4);
                } else {
                    check = CheckUtil.checkScheduleStr(scheduleStr, 2);
                }
                // A failed check drops the save without a message and the screen stays open.
                if (check) {
                    RequestParams paramMap = new RequestParams();
                    paramMap.put(getResources().getString(R.string.param_schedule), scheduleStr);

                    // The same schedule string goes both to the request and to webParam, which
                    // updateDB later writes to the local table.
                    webParam = new HashMap<String, String>();
                    webParam.put("SCHEDULE", scheduleStr);
                    // pageIsUpd is set and the update started while holding the BaseFragment class
                    // lock; the failure callback in updateWeb clears the flag.
                    synchronized (BaseFragment.class) {
                        pageIsUpd = true;
                        updateWeb(paramMap, webParam);
                    }
                }
                break;

            default:
                break;
        }
    }

    private String getHexStr() {
        String scheduleStr = "";
        // With no parsed days the result is empty, and that string is what the schedule check
        // receives.
        if (smt100BeanList == null || smt100BeanList.size() == 0) {
            return scheduleStr;
        }
        // Days are joined from index 0 upward, so the string runs Sunday first, Saturday last, one
        // encoded block per day.
        for (int i = 0; i < smt100BeanList.size(); i++) {
            scheduleStr = scheduleStr + Code16xParseUtil.getSmt100hexStr(smt100BeanList.get(i));
        }
        return scheduleStr;
    }

}
