package com.cn.zalmenia.android.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cn.zalmenia.android.R;
import com.cn.zalmenia.android.activity.MainActivity;
import com.cn.zalmenia.android.layout.ModeLayout;
import com.cn.zalmenia.android.model.beans.Smt100Bean;
import com.cn.zalmenia.android.util.CheckUtil;
import com.cn.zalmenia.android.util.HttpClientUtil;
import com.cn.zalmenia.android.util.UserInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * The SMT100's system mode and fan. The system modes are the four options of a ModeLayout, in
 * the order Off, Heat, Cool, Auto, of which the thermostat's perimt_mode shows some; the fan is
 * a second ModeLayout, Auto and On.
 */
public class SMT100ModeFragment extends BaseFragment {
    /**
     * Set once the cloud has taken a change; the home page then redraws once and clears it.
     */
    public static boolean homeReset = false;

    /**
     * The equip_mode of each system mode option: Off 0, Heat 2, Cool 4, Auto 1 (both setpoints).
     * 3 is heat too, shown on the Heat option.
     */
    private final String[] MODES = {"0", "2", "4", "1"};

    private View contentView;
    private ModeLayout modeLayout;
    private ModeLayout fanLayout;
    private Smt100Bean smt100Bean;
    private String mac;
    private Map<String, String> webParam;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.smt100_mode_fragment, container, false);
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
    protected void setDataTopage() {
        // With no permitted mode known, all four options are shown.
        String perimtMode = smt100Bean.getPerimt_mode();
        if (!CheckUtil.requireCheck(perimtMode)) {
            perimtMode = "1";
        }
        modeLayout.changePerimMode(perimtMode);

        String equipMode = smt100Bean.getEquip_mode();
        for (int i = 0; i < MODES.length; i++) {
            if (MODES[i].equals(equipMode)) {
                modeLayout.setPosition(i);
            }
        }
        if ("3".equals(equipMode)) {
            modeLayout.setPosition(1);
        }
        // As in the schedule, only 0 is Auto; any other fan speed is On.
        if ("0".equals(smt100Bean.getFan_speed())) {
            fanLayout.setPosition(0);
        } else {
            fanLayout.setPosition(1);
        }
    }

    @Override
    protected void getDataFromDb() {
        String[] arg = {UserInfo.UserInfo.getUserName(), mac};
        smt100Bean = db.gettSmt100().findOne(arg);
    }

    @Override
    protected void updateDB() {
        webParam.put("MAC", mac);
        webParam.put("USER_NAME", UserInfo.UserInfo.getUserName());
        db.gettSmt100().update(webParam);
    }

    @Override
    protected void deleteDb(Object obj) {

    }

    @Override
    protected void deleteData() {

    }

    @Override
    protected void prepareTask() {
        mac = getArguments().getString("MAC");
    }

    @Override
    protected void initView() {
        modeLayout = new ModeLayout((LinearLayout) contentView.findViewById(R.id.smt100ModeLayout));
        fanLayout = new ModeLayout((LinearLayout) contentView.findViewById(R.id.smt100FanLayout));
        modeLayout.setOnSelectListener(new ModeLayout.OnSelectListener() {
            @Override
            public void onSelect(int position) {
                RequestParams paramMap = new RequestParams();
                paramMap.put(getResources().getString(R.string.param_equip_mode), MODES[position]);
                Map<String, String> param = new HashMap<String, String>();
                param.put("EQUIP_MODE", MODES[position]);
                updateWeb(paramMap, param);
            }
        }, 0);
        fanLayout.setOnSelectListener(new ModeLayout.OnSelectListener() {
            @Override
            public void onSelect(int position) {
                // Stored as in the schedule: 0 for Auto, 4 for On.
                String fanSpeed = String.valueOf(position * 4);
                RequestParams paramMap = new RequestParams();
                paramMap.put(getResources().getString(R.string.param_fan_speed), fanSpeed);
                Map<String, String> param = new HashMap<String, String>();
                param.put("FANSPEED", fanSpeed);
                updateWeb(paramMap, param);
            }
        }, 1);
    }

    @Override
    protected void exeTTask() {
        if (bTask.isTaskContinue() && isForeRun) {
            sonHandler.sendEmptyMessage(SETDATATOPAGE);
        }
    }

    /**
     * Posts the choice; once the cloud takes it, it is kept in SQLite and the home page is told
     * to redraw. A refused choice redraws this page from SQLite, which still holds the old one.
     */
    private void updateWeb(RequestParams paramMap, final Map<String, String> param) {
        String url = getResources().getText(R.string.url_base).toString() +
                getResources().getText(R.string.url_upd_device).toString();
        paramMap.put(getResources().getText(R.string.param_mac).toString(), mac);
        pageIsUpd = true;
        HttpClientUtil.post(url, paramMap, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                webParam = param;
                homeReset = true;
                sonHandler.sendEmptyMessage(UPDATADB);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pageIsUpd = false;
                if (isForeRun) {
                    sonHandler.sendEmptyMessage(SETDATATOPAGE);
                }
            }
        });
    }
}
