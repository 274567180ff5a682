/*
 * Shows and edits the zone settings of one thermostat, identified by the "MAC" argument and the
 * current user name. prepareTask sets mac, getDataFromDb reads the stored SmartTempBean with it,
 * initView finds the views, and initZone copies the bean into a new ZoneLayout, putting a default
 * in place of each setting that CheckUtil.requireCheck rejects. When the layout reports a mode
 * change, the change is posted to the device-update URL, and only a successful post leads to
 * UPDATADB, which writes the saved map into the local table. The pageIsUpd flag is set on a change
 * and cleared on failure, and exeTTask reads it to hold back its periodic SETDATATOPAGE.
 */
package com.cn.zalmenia.android.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.zalmenia.android.R;
import com.cn.zalmenia.android.layout.ZoneLayout;
import com.cn.zalmenia.android.model.beans.SmartTempBean;
import com.cn.zalmenia.android.util.CheckUtil;
import com.cn.zalmenia.android.util.HttpClientUtil;
import com.cn.zalmenia.android.util.UserInfo;
import com.cn.zalmenia.android.util.Util;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

@SuppressWarnings("ConstantConditions")
public class SmartTempZoneFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Filled by the ZoneLayout that initZone creates; each redraw builds a new ZoneLayout on this
     * same container.
     */
    private LinearLayout zoneLinearLayout;
    private View zoneLocked;
    /**
     * Row read by getDataFromDb; initZone calls its getters without a null check, so a stored row
     * must exist.
     */
    private SmartTempBean smartTempBean;
    private View erroText;
    /**
     * Stays null until the first mode change, so an UPDATADB before any change writes nothing.
     */
    private Map<String,String> paramMap;
    private TextView zoneReturnBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; initView later finds the views through
        // getView().
        return inflater.inflate(R.layout.smarttemp_zone_fragment,container,false);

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
        initZone();
    }

    @Override
    protected void getDataFromDb() {
        // Lookup key is user name then MAC; mac must already have been set by prepareTask.
        String[] arg={UserInfo.UserInfo.getUserName(),mac};
        smartTempBean = db.getTSmartTemp().findOne(arg);

    }

    private void initZone() {
        // An unusable unit falls back to "c" before the layout is built, because the unit is a
        // constructor argument.
        String tempUnit=smartTempBean.getTempUnit();
        if(!CheckUtil.requireCheck(tempUnit))
            tempUnit="c";
        ZoneLayout zoneLayout=new ZoneLayout(zoneLinearLayout,tempUnit);
        //pil max
        String zonePilot=smartTempBean.getZonePilot();
        if(!CheckUtil.requireCheck(zonePilot))
            zonePilot =String.valueOf(5);
        zoneLayout.zonePilot =zonePilot;
        //parion min
        String zonePartion=smartTempBean.getZonePartion();
        if(!CheckUtil.requireCheck(zonePartion))
            zonePartion=String.valueOf(5);
        zoneLayout.zonePartion =zonePartion;
        Log.e("SmartTempZoneFragment","initZone: "+zonePilot);
        //deadzone
        String tempDead=smartTempBean.getDeadZoneTemp();
        if(!CheckUtil.requireCheck(tempDead))
            tempDead="2";
        // Only the dead-zone value is parsed; a stored value that passes the check but is not a
        // number makes parseFloat throw NumberFormatException.
        zoneLayout.deadTemp=Float.parseFloat(tempDead);
        //zone mode
        String zoneMode=smartTempBean.getZoneMode();
        if(!CheckUtil.requireCheck(zoneMode))
            zoneMode=getResources().getString(R.string.value_zone_mode_three);
        zoneLayout.zoneMode =zoneMode;
        String zoneDisRoom =smartTempBean.getZoneDisRoom();
        if(!CheckUtil.requireCheck(zoneDisRoom))
            zoneDisRoom="2";
        zoneLayout.zoneDisRoom =zoneDisRoom;
        //zone names
        ArrayList<String> zoneNames =new ArrayList<String>();
        String zone1Name=smartTempBean.getZone1Name();
        String zone2Name=smartTempBean.getZone2Name();
        String zone3Name=smartTempBean.getZone3Name();
        String zone4Name=smartTempBean.getZone4Name();
        String zone5Name=smartTempBean.getZone5Name();
        String zone6Name=smartTempBean.getZone6Name();
        zoneNames.add(zone1Name);
        zoneNames.add(zone2Name);
        zoneNames.add(zone3Name);
        zoneNames.add(zone4Name);
        zoneNames.add(zone5Name);
        zoneNames.add(zone6Name);
        zoneLayout.zoneNames =zoneNames;
        //zoneTemps
        ArrayList<String> zoneTemps=new ArrayList<String>();
        String zone1Temp=smartTempBean.getZone1Temp();
        String zone2Temp=smartTempBean.getZone2Temp();
        String zone3Temp=smartTempBean.getZone3Temp();
        String zone4Temp=smartTempBean.getZone4Temp();
        String zone5Temp=smartTempBean.getZone5Temp();
        String zone6Temp=smartTempBean.getZone6Temp();
        zoneTemps.add(zone1Temp);
        zoneTemps.add(zone2Temp);
        zoneTemps.add(zone3Temp);
        zoneTemps.add(zone4Temp);
        zoneTemps.add(zone5Temp);
        zoneTemps.add(zone6Temp);
        zoneLayout.zoneTemps =zoneTemps;
        //zone min pli
        String pliMin=smartTempBean.getZonePilotMin();
        if(!CheckUtil.requireCheck(pliMin))
            pliMin="1";
        zoneLayout.zonePilotMin =pliMin;
        //zoneLock
        String zoneLock=smartTempBean.getZoneLock();
        if(!CheckUtil.requireCheck(zoneLock))
            zoneLock="0";
        // Only "1" shows the lock overlay; any other value, including the default "0", hides it.
        if("1".equals(zoneLock)){
            zoneLocked.setVisibility(View.VISIBLE);
        }else{
            zoneLocked.setVisibility(View.GONE);
        }
        zoneLayout.zoneLock =zoneLock;
        zoneLayout.erroText=erroText;

        // Called after every layout field above has been assigned.
        zoneLayout.initTaps();
        // The map is kept for updateDB. Setting pageIsUpd stops exeTTask from sending SETDATATOPAGE
        // while the upload is in flight.
        zoneLayout.setOnModeListener(new ZoneLayout.OnModeListener() {
            @Override
            public void onModeChange(RequestParams params, HashMap<String, String> map) {
                // Keeps the layout's own map object, so updateDB later adds MAC and USER_NAME to
                // that same map.
                paramMap=map;
                pageIsUpd=true;
                updateWeb(params,paramMap);
            }
        });
    }

    @Override
    protected void updateDB() {
        if(paramMap!=null){
            // The map gets the row key (MAC and current user name) just before the table update.
            paramMap.put("MAC",mac);
            paramMap.put("USER_NAME", UserInfo.UserInfo.getUserName());
            db.getTSmartTemp().update(paramMap);
        }
    }

    @Override
    protected void deleteDb(Object obj) {

    }

    @Override
    protected void prepareTask() {
        // Without a connection only a toast is shown; setup continues either way.
        if (!Util.IsHaveInternet(getActivity()))
        {
            Toast.makeText(getActivity().getApplicationContext(),
                    getResources().getString(R.string.lang_mess_no_net), Toast.LENGTH_LONG)
                    .show();
        }
        Bundle bundle=getArguments();
        // Requires a non-null arguments bundle; without one this line throws NullPointerException.
        mac=bundle.getString("MAC");
        type="SMART_TEMP_ZONE_FRAGMENT";
        // lastErrorZone is static, so resetting it here affects every ZoneLayout, not just this page's.
        ZoneLayout.lastErrorZone =0;
    }

    @Override
    protected void initView() {
        // Returns before any view is found when the view is not created yet, leaving the fields
        // null.
        if (getView() == null) {
            return;
        }
        zoneLinearLayout = (LinearLayout) getView().findViewById(R.id.zoneLinearLayout);
        zoneReturnBtn = (TextView) getView().findViewById(R.id.zoneReturnBtn);
        zoneLocked=getView().findViewById(R.id.zoneLocked);
        erroText=getView().findViewById(R.id.erro_text);
        initEvent();
    }

    @Override
    protected void exeTTask() {
        // Redraws only while the task runs, the page is in the foreground, and no upload is
        // pending.
        if (bTask.isTaskContinue() && isForeRun) {
            Log.e("SmartTempZoneFragment","exeTTask: "+pageIsUpd);
            if(!pageIsUpd) {
                sonHandler.sendEmptyMessage(SETDATATOPAGE);
            }
        }
    }

    private void initEvent() {
        zoneReturnBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.zoneReturnBtn:
                // The return button pops this page off the back stack at once.
                getFragmentManager().popBackStackImmediate();
                break;
        }

    }

    /**
     * Adds the MAC to the caller's params object itself. Success sends UPDATADB to keep the
     * change; failure keeps nothing, redraws from what is stored (SETDATATOPAGE) and clears pageIsUpd,
     * which lets the periodic refresh resume.
     */
    private void updateWeb(final RequestParams params,final Map<String,String> param ) {
        // The request URL is the base URL followed by the device-update path, both read from
        // string resources.
        String url =getResources().getText(R.string.url_base).toString()+getResources().getText(R.string.url_upd_device).toString();
        params.put(getResources().getText(R.string.param_mac).toString(), mac);
        HttpClientUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseString) {
                Log.e("SmartTempZoneFragment","onSuccess: "+statusCode);
                // Callers pass paramMap itself, so this stores the same map again before the
                // database write is requested.
                paramMap=param;
                sonHandler.sendEmptyMessage(UPDATADB);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable error) {
                // Sent before pageIsUpd is cleared.
                sonHandler.sendEmptyMessage(SETDATATOPAGE);
                pageIsUpd=false;
                Log.e("SmartTempZoneFragment","onFailure: "+statusCode);
            }
        });
    }
}
