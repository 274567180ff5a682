/*
 * Home page of one smart-temp thermostat, keyed by "MAC": reads its device row and smart-temp row
 * from SQLite and draws them whenever BaseFragment's handler delivers SETDATATOPAGE, which the
 * timed task sends while the page is in front. The four arrow buttons move the heat and cool
 * setpoints within limits while keeping the dead band between them; with a thermostat function
 * set, the user first picks an override choice, otherwise the setpoints are posted at once. A post
 * that the cloud accepts is written to the table through UPDATADB; a refused one redraws from the
 * table. The other buttons hide this page and add a settings page over it.
 */
package com.cn.zalmenia.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.zalmenia.android.R;
import com.cn.zalmenia.android.activity.MainActivity;
import com.cn.zalmenia.android.layout.OverrideLayout;
import com.cn.zalmenia.android.model.beans.ListItemBean;
import com.cn.zalmenia.android.model.beans.SmartTempBean;
import com.cn.zalmenia.android.util.CheckUtil;
import com.cn.zalmenia.android.util.Constants;
import com.cn.zalmenia.android.util.HttpClientUtil;
import com.cn.zalmenia.android.util.ScheduleUtil;
import com.cn.zalmenia.android.util.UserInfo;
import com.cn.zalmenia.android.util.Util;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * smart-temp的主页：名称、室温、湿度、模式、制热和制冷设定温度，以及各设定页面的入口
 */
public class SmartTempHomeFragment extends BaseFragment implements View.OnClickListener {
    private View contentView;
    private TextView title;
    private TextView disName;
    private TextView disTempTxt;
    private TextView disHumiTxt;
    private TextView equipModeTex;
    private TextView heatTempTxt;
    private TextView coolTempTxt;
    private LinearLayout overrideView;
    private OverrideLayout overrideLayout;

    private SmartTempBean smartTempBean;
    private ListItemBean listItemBean;
    /**
     * Set in updateWeb before each post; updateDB adds the row keys and writes it.
     */
    private Map<String, String> webParam;

    /**
     * Falls back to TEMP_VALUE_CEN when the stored unit is blank.
     */
    private String tempUnit;
    /**
     * When not blank, a setpoint change waits for an override choice instead of posting at once.
     */
    private String thermFunc;
    private float heatTemp;
    private float coolTemp;
    private float deadTemp;
    /**
     * Heat maximum and cool minimum come from Util.loadTemps; heat minimum and cool maximum are
     * fixed at 5 and 50, or 41 and 122 in Fahrenheit.
     */
    private float maxHeatTemp;
    private float minHeatTemp;
    private float maxCoolTemp;
    private float minCoolTemp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.smarttemp_home_fragment, container, false);
        Toolbar toolBar = (Toolbar) contentView.findViewById(R.id.toolBar);
        ((MainActivity) getActivity()).setSupportActionBar(toolBar);
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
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
    protected void initView() {
        title = (TextView) contentView.findViewById(R.id.title);
        disName = (TextView) contentView.findViewById(R.id.disName);
        disTempTxt = (TextView) contentView.findViewById(R.id.disTempTxt);
        disHumiTxt = (TextView) contentView.findViewById(R.id.disHumiTxt);
        equipModeTex = (TextView) contentView.findViewById(R.id.equipModeTex);
        heatTempTxt = (TextView) contentView.findViewById(R.id.heatTempTxt);
        coolTempTxt = (TextView) contentView.findViewById(R.id.coolTempTxt);
        overrideView = (LinearLayout) contentView.findViewById(R.id.overrideLayout);
        overrideLayout = new OverrideLayout(overrideView);
        // All nine buttons below share this class's onClick, which dispatches on the view id.
        overrideLayout.setOnSelecctedListener(onSelectListener);
        int[] btns = {R.id.heatUpBtn, R.id.heatDownBtn, R.id.coolUpBtn, R.id.coolDownBtn, R.id.modeBtn,
                R.id.scheduleBtn, R.id.zoneBtn, R.id.holidayBtn, R.id.developerBtn};
        for (int id : btns) {
            contentView.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void prepareTask() {
        mac = getArguments().getString("MAC");
        type = Constants.SMART_TEMP_HOME_FRAGMENT;
        // Hidden at start so that the first SETDATATOPAGE is not skipped.
        overrideView.setVisibility(View.GONE);
    }

    @Override
    protected void exeTTask() {
        // Redraws only while the task runs and the page is in front.
        if (bTask.isTaskContinue() && isForeRun) {
            sonHandler.sendEmptyMessage(SETDATATOPAGE);
        }
    }

    @Override
    protected void getDataFromDb() {
        String[] arg = {UserInfo.UserInfo.getUserName(), mac};
        listItemBean = db.getTDevice().findOne(arg);
        smartTempBean = db.getTSmartTemp().findOne(arg);
    }

    @Override
    protected void setDataTopage() {
        // While the override choices are shown, the setpoints being changed are not overwritten.
        if (overrideView.getVisibility() == View.VISIBLE) {
            noUpdateTime = 0;
            return;
        }
        String groupName = listItemBean.getGroupName();
        title.setText(groupName);
        // The device name is shown without its group prefix: group "Home" and name "Home/Hall"
        // show "Hall".
        disName.setText(listItemBean.getDeviceName().replace(groupName + "/", ""));

        tempUnit = smartTempBean.getTempUnit();
        if (!CheckUtil.requireCheck(tempUnit)) {
            tempUnit = Constants.TEMP_VALUE_CEN;
        }
        disTempTxt.setText(smartTempBean.getDisTemp() + unitText());
        disHumiTxt.setText(smartTempBean.getDisHumi() + "%");

        // Each stored mode is compared with the value_status resources; a value matching none
        // shows an empty label.
        String equipMode = smartTempBean.getEquipMode();
        if (getString(R.string.value_status_zero).equals(equipMode)) {
            equipModeTex.setText(getString(R.string.lang_txt_auto));
        } else if (getString(R.string.value_status_one).equals(equipMode)) {
            equipModeTex.setText(getString(R.string.Heat_str));
        } else if (getString(R.string.value_status_two).equals(equipMode)) {
            equipModeTex.setText(getString(R.string.Cool_str));
        } else if (getString(R.string.value_status_three).equals(equipMode)) {
            equipModeTex.setText(getString(R.string.Eheat_str));
        } else if (getString(R.string.value_status_four).equals(equipMode)) {
            equipModeTex.setText(getString(R.string.off_text));
        } else {
            equipModeTex.setText("");
        }
        thermFunc = smartTempBean.getThermFunc();

        // 0 最高制热温度，1 最低制冷温度，2 温度差
        Float[] temps = Util.loadTemps(smartTempBean, tempUnit);
        maxHeatTemp = temps[0];
        minCoolTemp = temps[1];
        deadTemp = temps[2];
        if (Constants.TEMP_VALUE_FASH.equals(tempUnit)) {
            maxCoolTemp = 122;
            minHeatTemp = 41;
        } else {
            maxCoolTemp = 50;
            minHeatTemp = 5;
        }
        // parseFloat throws on null as well as on non-numeric text; either way the heat setpoint
        // starts at its minimum and the cool setpoint at its maximum.
        try {
            heatTemp = Float.parseFloat(smartTempBean.getTempHeat());
        } catch (Exception e) {
            heatTemp = minHeatTemp;
        }
        try {
            coolTemp = Float.parseFloat(smartTempBean.getTempCool());
        } catch (Exception e) {
            coolTemp = maxCoolTemp;
        }
        showTemps();
    }

    private String unitText() {
        return getString(Constants.TEMP_VALUE_FASH.equals(tempUnit) ? R.string.value_temp_fah : R.string.value_temp_cen);
    }

    private void showTemps() {
        heatTempTxt.setText(heatTemp + unitText());
        coolTempTxt.setText(coolTemp + unitText());
    }

    @Override
    public void onClick(View v) {
        // 摄氏每次0.5度，华氏每次1度；超出范围则不变。制热与制冷之间保持温度差
        float step = Constants.TEMP_VALUE_FASH.equals(tempUnit) ? 1 : 0.5f;
        switch (v.getId()) {
            case R.id.heatUpBtn:
                // In Celsius with heat 20, cool 21 and dead band 2, heat up gives 20.5, and since
                // 21 is below 22.5 the cool setpoint is pushed to 22.5.
                if (heatTemp + step <= maxHeatTemp) {
                    heatTemp += step;
                    if (coolTemp < heatTemp + deadTemp) {
                        coolTemp = heatTemp + deadTemp;
                    }
                    onTempChange();
                }
                break;
            case R.id.heatDownBtn:
                // Lowering heat or raising cool only widens the gap, so these two cases leave the
                // other setpoint alone.
                if (heatTemp - step >= minHeatTemp) {
                    heatTemp -= step;
                    onTempChange();
                }
                break;
            case R.id.coolUpBtn:
                if (coolTemp + step <= maxCoolTemp) {
                    coolTemp += step;
                    onTempChange();
                }
                break;
            case R.id.coolDownBtn:
                // Cooling from 22.5 to 22 with heat 20.5 and dead band 2 leaves less than 2
                // between them, so heat drops to 20.
                if (coolTemp - step >= minCoolTemp) {
                    coolTemp -= step;
                    if (coolTemp < heatTemp + deadTemp) {
                        heatTemp = coolTemp - deadTemp;
                    }
                    onTempChange();
                }
                break;
            case R.id.modeBtn:
                redirectPage(new SmartTempModeFragment(), Constants.SMART_TEMP_MODE_FRAGMENT);
                break;
            case R.id.scheduleBtn:
                // Schedule and developer pages are added without a fragment tag.
                redirectPage(new SmartTempScheduleFragment(), null);
                break;
            case R.id.zoneBtn:
                redirectPage(new SmartTempZoneFragment(), Constants.SMART_TEMP_ZONE_FRAGMENT);
                break;
            case R.id.holidayBtn:
                redirectPage(new HolidayListFragment(), Constants.SMART_TEMP_HOLIDAT_LIST_FRAGMENT);
                break;
            case R.id.developerBtn:
                redirectPage(new DeveloperFragment(), null);
                break;
        }
    }

    /**
     * 按计划运行时先让用户选择覆盖方式，否则直接提交
     */
    private void onTempChange() {
        // The new values show at once, before any answer from the cloud.
        showTemps();
        pageIsUpd = true;
        if (CheckUtil.requireCheck(thermFunc)) {
            // The choices offered depend on the thermostat function, the stored override mode and
            // whether the current time falls in the schedule.
            overrideLayout.initBtn(thermFunc, smartTempBean.getOverrideMode(),
                    ScheduleUtil.getInstance(getActivity()).isInSchedule(smartTempBean.getSchedule(), tempUnit));
            overrideView.setVisibility(View.VISIBLE);
        } else {
            postTemps(null);
        }
    }

    /**
     * The tag of the chosen button: 0 to 6 hold the new setpoints that way, 7 (Cancel) goes back to
     * the schedule.
     */
    private OverrideLayout.OnSelectListener onSelectListener = new OverrideLayout.OnSelectListener() {
        @Override
        public void onSelect(int tag) {
            // Hiding the choices lets the next SETDATATOPAGE redraw the page again.
            overrideView.setVisibility(View.GONE);
            if (tag == 7) {
                // Only the in-memory bean is changed here; ScheduleUtil then reloads the schedule
                // for this MAC and reports back through onScheduleReloadListener.
                smartTempBean.setProgHoldValue("0");
                ScheduleUtil.getInstance(getActivity()).setOnScheduleReloadListener(onScheduleReloadListener);
                ScheduleUtil.getInstance(getActivity()).reloadSchedule(getActivity(), smartTempBean, thermFunc, mac);
            } else {
                postTemps(tag);
            }
        }
    };

    /**
     * Redraws from the table whether the reload succeeds or fails; onReLoad is left empty.
     */
    private ScheduleUtil.OnScheduleReloadListener onScheduleReloadListener = new ScheduleUtil.OnScheduleReloadListener() {
        @Override
        public void beForeReload() {
            pageIsUpd = true;
        }

        @Override
        public void onReloadSuccess() {
            sonHandler.sendEmptyMessage(SETDATATOPAGE);
        }

        @Override
        public void onReloadFail() {
            pageIsUpd = false;
            sonHandler.sendEmptyMessage(SETDATATOPAGE);
        }

        @Override
        public void onReLoad(RequestParams paramMap, HashMap<String, String> webParam) {
        }
    };

    /**
     * Values go as String.valueOf of the floats, so 22.5 is sent as "22.5" and 20 as "20.0". A
     * null override posts the setpoints alone; any other tag also sends that tag as the override
     * value and prog hold "1", in the request and in the map kept for the table.
     */
    private void postTemps(Integer override) {
        RequestParams paramMap = new RequestParams();
        Map<String, String> param = new HashMap<String, String>();
        paramMap.put(getString(R.string.param_temp_heat), String.valueOf(heatTemp));
        paramMap.put(getString(R.string.param_temp_cool), String.valueOf(coolTemp));
        param.put(Constants.TEMP_HEAT, String.valueOf(heatTemp));
        param.put(Constants.TEMP_COOL, String.valueOf(coolTemp));
        if (override != null) {
            paramMap.put(getString(R.string.param_override_value), String.valueOf(override));
            paramMap.put(getString(R.string.param_prog_hold_value), "1");
            param.put(Constants.OVERRIDE_VALUE, String.valueOf(override));
            param.put(Constants.PROG_HOLD_VALUE, "1");
        }
        updateWeb(paramMap, param);
    }

    /**
     * The table is written once the cloud accepts the change; a refused change redraws the page
     * from the table.
     */
    private void updateWeb(RequestParams paramMap, Map<String, String> param) {
        String url = getResources().getText(R.string.url_base).toString()
                + getResources().getText(R.string.url_upd_device).toString();
        // Every request names the thermostat by its MAC.
        paramMap.put(getResources().getText(R.string.param_mac).toString(), mac);
        // Kept before posting so that updateDB can write the same values once the cloud accepts
        // them.
        webParam = param;
        HttpClientUtil.post(url, paramMap, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The table is written on the handler's side; the page itself picks up the new
                // values on a later SETDATATOPAGE.
                sonHandler.sendEmptyMessage(UPDATADB);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable e) {
                pageIsUpd = false;
                // A page in the background is redrawn when it is shown again instead.
                if (isForeRun) {
                    sonHandler.sendEmptyMessage(SETDATATOPAGE);
                }
            }
        });
    }

    @Override
    protected void updateDB() {
        // MAC and user name pick the row to update, the same pair getDataFromDb reads by.
        webParam.put("MAC", mac);
        webParam.put("USER_NAME", UserInfo.UserInfo.getUserName());
        db.getTSmartTemp().update(webParam);
    }

    @Override
    protected void deleteDb(Object object) {
    }

    @Override
    protected void deleteData() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hidden under a settings page, the pending handler messages are dropped; shown again, the
        // page redraws at once and its runnable is posted again.
        if (hidden) {
            removeMessages();
        } else {
            sonHandler.sendEmptyMessage(SETDATATOPAGE);
            sonHandler.post(runnable);
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Hides this page and adds the next one over it, handing on the same arguments, which carry
     * "MAC".
     */
    private void redirectPage(Fragment fragment, String tag) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The first two animations play going forward, the last two when back pops the page.
        transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.back_left_in, R.anim.back_right_out);
        fragment.setArguments(getArguments());
        // Hiding instead of replacing keeps this page and its view for when back returns to it.
        transaction.hide(this);
        transaction.add(R.id.fragment_container, fragment, tag);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
