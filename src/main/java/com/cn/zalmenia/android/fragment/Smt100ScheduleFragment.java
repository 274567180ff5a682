/*
 * Edits the weekly schedule of one SMT100 thermostat, identified by the "MAC" argument and the
 * current user name. The stored hex schedule string is decoded by Code16xParseUtil into one list
 * of Smt100ScheduleBean per day, indexed Sunday first like the seven day tabs, and
 * ScheduleLayoutFor400 shows one day at a time. Selecting several tabs shows the lowest selected
 * day and registers the other selected days with the layout as copy pages. Saving re-encodes every
 * day to hex, checks it, and posts it with the device time zone; the enable switch posts its own
 * flag. On a successful post, UPDATADB writes the matching webParam columns to the local table,
 * and exeTTask redraws whenever the stored schedule string no longer matches the loaded one.
 */
package com.cn.zalmenia.android.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.zalmenia.android.R;
import com.cn.zalmenia.android.activity.MainActivity;
import com.cn.zalmenia.android.layout.ScheduleLayoutFor400;
import com.cn.zalmenia.android.model.beans.Smt100Bean;
import com.cn.zalmenia.android.model.beans.Smt100ScheduleBean;
import com.cn.zalmenia.android.util.AppContext;
import com.cn.zalmenia.android.util.CheckUtil;
import com.cn.zalmenia.android.util.Code16xParseUtil;
import com.cn.zalmenia.android.util.HttpClientUtil;
import com.cn.zalmenia.android.util.UserInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.apache.http.Header;

@SuppressWarnings("ConstantConditions")
public class Smt100ScheduleFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Day tabs in Sunday-to-Saturday order; the same index selects weekIndex's day and the entry
     * of smt100BeanList.
     */
    @SuppressWarnings("MismatchedQueryAndUpdateOfCollection")
    private ArrayList<TextView> weekSelArray = new ArrayList<TextView>();
    private FragmentActivity activity;
    private View contentView;

    private ScheduleLayoutFor400 scheduleLayout;

    private TextView saveBtn;
    /**
     * Today's tab index, 0 for Sunday up to 6 for Saturday.
     */
    private int weekIndex;

    /**
     * One decoded list per day; the tab handlers and selectPage index it from 0 to 6, so it needs
     * at least seven entries.
     */
    private ArrayList<ArrayList<Smt100ScheduleBean>> smt100BeanList;
    /**
     * Declares its own mac, which hides the inherited field of that name; prepareTask sets only
     * this one.
     */
    private String mac;
    private SwitchCompat scheduleSwitch;
    private Smt100Bean smt100Bean;
    /**
     * Built by the save dialog or the switch just before updateWeb sends it.
     */
    private RequestParams requestParams;
    private LinearLayout smt100Schedule;
    private int weekCount;
    /**
     * Mirrors requestParams under the database column names that updateDB writes.
     */
    private Map<String,String> webParam;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The toolbar is set as the action bar here, with its navigation arrow popping this page.
        contentView = inflater.inflate(R.layout.smt100_schedule_fragment, container, false);
        activity=getActivity();
        Toolbar toolBar=(Toolbar)contentView.findViewById(R.id.toolBar);

        ((MainActivity)getActivity()).setSupportActionBar(toolBar);
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((MainActivity) getActivity()).getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStackImmediate();
            }
        });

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
        // The unit is passed on as stored, with no default applied.
        String tempUnit = smt100Bean.getTemp_unit();
        // The same 4 is passed here, to the parser below and to CheckUtil.checkScheduleStr on
        // save, and the thermostat's unit to the layout and the parser. These calls must agree.
        scheduleLayout=new ScheduleLayoutFor400(smt100Schedule,this,tempUnit,4,null);
        String scheduleOta =smt100Bean.getScheduleOta();
        // Only "1" checks the switch. setChecked calls the switch listener when the state changes,
        // and that listener uploads only when isFirstLoad is false.
        String scheduleOtraEnable=smt100Bean.getScheduleOtraEnable();
        //SCHEDULE_OTA_ENABLE
        if("1".equals(scheduleOtraEnable))
            scheduleSwitch.setChecked(true);
        else
            scheduleSwitch.setChecked(false);

        // Uses the same day-slot count of 4 as the layout above, so decoded pages match the
        // layout.
        smt100BeanList = Code16xParseUtil.getSmt100ScheduleBeanList(scheduleOta,4, tempUnit);

        String temp_max=smt100Bean.getTemp_max();
        // Each limit keeps its default (30, 0, 1) when parsing fails: "28.5" gives 28.5, while a
        // null value throws NullPointerException and a non-numeric one throws
        // NumberFormatException, both caught.
        float t_max=30.0f;
        try {
            t_max=Float.parseFloat(temp_max);
        }catch (Exception e){

        }

        String temp_min=smt100Bean.getTemp_min();
        float t_min=0f;
        try {
            t_min=Float.parseFloat(temp_min);
        }catch (Exception e){

        }
        String tempDead=smt100Bean.getTemp_deadband();
        float d_min=1.0f;
        try {
            d_min=Float.parseFloat(tempDead);
        }catch (Exception e){

        }
        scheduleLayout.initTemps(t_max,t_min,d_min);
        // The layout takes "0" for the 24-hour clock and "1" for the 12-hour clock, following the
        // device setting.
        if (DateFormat.is24HourFormat(getActivity())) {
            scheduleLayout.setHourSystem("0"); //24
        } else {
            scheduleLayout.setHourSystem("1"); //12
        }
        //设置默认选中项目
        weekSelArray.get(weekIndex).setSelected(true);
        // Today's tab is marked before selectWeek, so with no other tab selected today's page is
        // shown; on a redraw an earlier selected tab still wins.
        weekSelArray.get(weekIndex).setTextColor(Color.WHITE);
        selectWeek();
    }

    @Override
    protected void getDataFromDb() {
        String[] arg={UserInfo.UserInfo.getUserName(),mac};
        // setDataTopage and exeTTask both read this row without a null check.
        smt100Bean = db.gettSmt100().findOne(arg);

    }

    @Override
    protected void updateDB() {
        // Expects webParam to have been built by a save or a switch change; before either, it is
        // null.
        webParam.put("MAC",mac);
        webParam.put("USER_NAME", UserInfo.UserInfo.getUserName());
        db.gettSmt100().update(webParam);
    }

    @Override
    protected void deleteDb(Object obj) {

    }

    @Override
    protected void prepareTask() {
        mac=getArguments().getString("MAC");
        // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), so Monday gives 2 - 1 = 1, the index of
        // monTxt.
        weekIndex= Calendar.getInstance().get(Calendar.DAY_OF_WEEK)-1;
    }


    private void updateWeb() {
        // Sends whatever requestParams the caller last built. On failure, SETDATATOPAGE is sent only
        // while the page is in the foreground. pageIsUpd is not reset here.
        final String url =getResources().getText(R.string.url_base).toString()+getResources().getText(R.string.url_upd_device).toString();
        // Adds the MAC to the same requestParams object the caller built.
        requestParams.put(getResources().getText(R.string.param_mac).toString(), mac);
        HttpClientUtil.post(url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseString) {
                sonHandler.sendEmptyMessage(UPDATADB);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable error) {
                if(isForeRun){
                    sonHandler.sendEmptyMessage(SETDATATOPAGE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveBtn:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Confirm to save schedule?");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Encodes the current in-memory lists of all days, not only the page on
                        // screen.
                        String hexStr = getHexStr();
                        // The slot count 4 must match the one used to decode; a rejected string
                        // only shows a toast and uploads nothing.
                        if(CheckUtil.checkScheduleStr(hexStr,4)) {
                            // The default time-zone ID of the device, such as "Europe/Paris", is
                            // sent with the schedule.
                            String timeZoneID = TimeZone.getDefault().getID();
                            requestParams = new RequestParams();
                            requestParams.put(AppContext.getContext().getString(R.string.param_schedule_ota_time_zone), timeZoneID);
                            requestParams.put(getResources().getString(R.string.param_schedule_ota), hexStr);
                            webParam=new HashMap<String, String>();
                            // These keys are the column names that updateDB writes after a
                            // successful post.
                            webParam.put("SCHEDULE_OTA",hexStr);
                            webParam.put("SCHEDULE_OTA_TIME_ZONE",timeZoneID);
                            pageIsUpd=true;
                            updateWeb();
                        }else{
                            Toast.makeText(activity,"Save fail",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;

        }
    }

    @Override
    protected void initView() {
        // Tabs are added Sunday first so their list index matches weekIndex and smt100BeanList.
        TextView sunTxt = (TextView) contentView.findViewById(R.id.sunTxt);
        weekSelArray.add(sunTxt);

        TextView monTxt = (TextView) contentView.findViewById(R.id.monTxt);
        weekSelArray.add(monTxt);

        TextView tueTxt = (TextView) contentView.findViewById(R.id.tueTxt);
        weekSelArray.add(tueTxt);

        TextView wedTxt = (TextView) contentView.findViewById(R.id.wedTxt);
        weekSelArray.add(wedTxt);

        TextView thuTxt = (TextView) contentView.findViewById(R.id.thuTxt);
        weekSelArray.add(thuTxt);

        TextView friTxt = (TextView) contentView.findViewById(R.id.friTxt);
        weekSelArray.add(friTxt);

        TextView satTxt = (TextView) contentView.findViewById(R.id.satTxt);
        weekSelArray.add(satTxt);

        saveBtn = (TextView)contentView.findViewById(R.id.saveBtn);

        smt100Schedule=(LinearLayout)contentView.findViewById(R.id.smt100ScheduleList);
        scheduleSwitch=(SwitchCompat)contentView.findViewById(R.id.scheduleSwitch);
        initEvent();
    }

    @Override
    protected void exeTTask() {
        // Sends SETDATATOPAGE only when the schedule loaded at startup is non-null and differs from
        // the one now stored.
        if (bTask.isTaskContinue() && isForeRun) {
            String[] arg={UserInfo.UserInfo.getUserName(),mac};
            Smt100Bean storedBean= db.gettSmt100().findOne(arg);
            // Compares with the current stored row; exeTTask does not replace smt100Bean, so it
            // keeps sending SETDATATOPAGE each tick until the strings match again.
            if(smt100Bean.getScheduleOta()!=null){
                if(!smt100Bean.getScheduleOta().equals(storedBean.getScheduleOta())){
                    sonHandler.sendEmptyMessage(SETDATATOPAGE);
                }
            }
        }
    }

    private void initEvent() {
        initBtnEvent();
        initWeekSelEvent();
    }

    private void initBtnEvent() {

        saveBtn.setOnClickListener(this);

        scheduleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isFirstLoad keeps the initial setChecked from setDataTopage from uploading
                // anything.
                if (!isFirstLoad) {
                    requestParams=new RequestParams();
                    webParam=new HashMap<String, String>();
                    if (isChecked) {
                        // The request carries the flag as an integer, the database map as the
                        // string "1" or "0".
                        requestParams.put(getResources().getString(R.string.param_schedule_ota_enable), 1);
                        webParam.put("SCHEDULE_OTA_ENABLE",String.valueOf(1));
                        pageIsUpd=true;
                        updateWeb();
                    } else {
                        requestParams.put(getResources().getString(R.string.param_schedule_ota_enable), 0);
                        webParam.put("SCHEDULE_OTA_ENABLE",String.valueOf(0));
                        pageIsUpd=true;
                        updateWeb();
                    }
                }
            }
        });
    }

    private void initWeekSelEvent() {
        for (int i = 0; i < weekSelArray.size(); i++) {
            initWeekSelChildEvent(weekSelArray.get(i), i);
        }
    }

    private void initWeekSelChildEvent(final View child, final int i) {
        child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles this tab; several tabs can be selected at once.
                child.setSelected(!child.isSelected());
                TextView tv=(TextView) child;
                if(child.isSelected()){
                    tv.setTextColor(Color.WHITE);
                }else{
                    tv.setTextColor(getResources().getColor(R.color.color_rect_line));
                }
                //选择一页，显示一页
                selectWeek();
                //复制其他页信息
                scheduleLayout.clearCopyPage();
                int selCount=0;
                for(int j=0;j<weekSelArray.size();j++){
                    TextView checkBox=weekSelArray.get(j);
                    if(checkBox.isSelected()){
                        selCount++;
                        if(selCount>1){
                            scheduleLayout.addCopyPage(smt100BeanList.get(j));
                        }
                    }
                }
            }
        });
    }

    public void selectWeek() {
        //循环检查是否显示当前页
        boolean selected = false;
        // Stops at the first selected index, Sunday first.
        for (int i = 0; i < weekSelArray.size(); i++) {
            if (weekSelArray.get(i).isSelected()) {
                selectPage(i);
                selected = true;
                break;
            }
        }
        //如果一个都没有选中则显示当天
        if (selected == false) {
            // With no tab selected, falls back to today.
            selectPage(weekIndex);
        }
    }

    private void selectPage(final int index) {
        // Hands the layout the chosen day's list, together with isFirstLoad.
        scheduleLayout.setSchedule(smt100BeanList.get(index), isFirstLoad);
    }


    private String getHexStr() {
        // With no decoded lists, it returns without encoding any day.
        String hexStr = "";
        if (smt100BeanList == null || smt100BeanList.size() == 0)
            return hexStr;
        for (int i = 0; i < smt100BeanList.size(); i++) {
            // Days are joined in list order, Sunday first, with each day's hex appended after the
            // previous one.
            hexStr += Code16xParseUtil.getSmt100hexStr(smt100BeanList.get(i));
        }
        return hexStr;
    }
}
