/*
 * Binds a grid of zone name and temperature TextViews to zone data held in public fields, and
 * turns clicks on them into selection changes reported through OnModeListener. The caller fills
 * zoneDisRoom, zonePilot, zonePartion, zoneMode, zoneLock, zonePilotMin, zoneNames, zoneTemps and
 * erroText, then calls initTaps. initTaps builds one Zone per visible cell, restores selections
 * and temperatures, and shows any sensor error. Each Zone's click handlers enforce the selection
 * limits and show warnings in erroText. After an accepted change, updateMode packs both selections
 * into bit masks for the listener.
 */
package com.cn.zalmenia.android.layout;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.zalmenia.android.R;
import com.cn.zalmenia.android.util.AppContext;
import com.cn.zalmenia.android.util.ZoneParseUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

public class ZoneLayout {
    private LinearLayout zoneLayout;

    public String zoneMode;
    /**
     * Count of zones to show, parsed as an integer by initTaps; cells beyond it are hidden.
     */
    public String zoneDisRoom;
    public String zonePilot;
    public String zonePartion;
    public String tempUnit;

    public String zoneLock;
    /**
     * Parsed on each tap click: a selected tap can be cleared only while more than this many taps
     * are selected, e.g. with "1" at least two must be selected.
     */
    public String zonePilotMin;
    /**
     * Indexed by zone number; initTaps reads one entry per visible zone, so each list needs at
     * least zoneDisRoom entries.
     */
    public ArrayList<String> zoneNames;
    public ArrayList<String> zoneTemps;
    public float deadTemp;

    private ArrayList<Zone> zones;
    private OnModeListener onModeListener;
    public View erroText;
    /**
     * Sensor error text and visibility found by the last initTaps; click handlers restore these
     * after an accepted change, so a passing warning does not replace a missing-sensor message for
     * good.
     */
    private String erroTxt;
    private int erroVisibility = View.INVISIBLE;
    /**
     * Static, so shared by every instance: the 1-based zone of the last reported sensor error, or
     * 0 for none; erroText is rewritten only when this changes.
     */
    public static int lastErrorZone = 0;


    public ZoneLayout(LinearLayout zoneLayout, String tempUnit) {
        this.zoneLayout = zoneLayout;
        this.tempUnit = tempUnit;
    }

    public void initTaps() {

        ArrayList<Integer> zoneTapSelArray = ZoneParseUtil.getZoneSelArray(zonePilot);
        ArrayList<Integer> zonePaSelArray = ZoneParseUtil.getZoneSelArray(zonePartion);

        zones = new ArrayList<>();
        // Each child of zoneLayout is a row whose child 0 holds name cells and whose child 1 holds
        // the matching temperature cells at the same index. Cells are counted row by row, and once
        // zoneDisRoom zones exist the rest are hidden; e.g. with rows of 4 and zoneDisRoom "5",
        // the second row keeps one visible cell.
        for (int i = 0; i < zoneLayout.getChildCount(); i++) {
            LinearLayout zoneLine = (LinearLayout) zoneLayout.getChildAt(i);
            LinearLayout zoneTaps = (LinearLayout) zoneLine.getChildAt(0);
            LinearLayout zoneTemps = (LinearLayout) zoneLine.getChildAt(1);
            for (int j = 0; j < zoneTaps.getChildCount(); j++) {
                TextView tap = (TextView) zoneTaps.getChildAt(j);
                TextView temp = (TextView) zoneTemps.getChildAt(j);
                if (zones.size() >= Integer.parseInt(zoneDisRoom)) {
                    tap.setVisibility(View.INVISIBLE);
                    temp.setVisibility(View.INVISIBLE);
                } else {
                    tap.setVisibility(View.VISIBLE);
                    temp.setVisibility(View.VISIBLE);
                    zones.add(new Zone(tap, temp));
                }
            }
        }
        erroVisibility = View.INVISIBLE;
        int errorZone = 0;
        for (int i = 0; i < zones.size(); i++) {
            Zone zone = zones.get(i);
            zone.initViewStatus();
            // The index i in zones is the zone number used by both selection lists and by
            // zoneNames and zoneTemps.
            if (zoneTapSelArray.contains(i)) {
                zone.tap.setSelected(true);
            } else {
                zone.tap.setSelected(false);
            }
            if (zonePaSelArray.contains(i)) {
                zone.tempTxt.setSelected(true);
            } else {
                zone.tempTxt.setSelected(false);
            }

            String zoneName = zoneNames.get(i);
            String zoneTemp = zoneTemps.get(i);
            zone.tap.setText(zoneName);
            // Celsius keeps the parsed float, e.g. "22.5" shows as 22.5 followed by the unit
            // string; other units cut it to an int, e.g. "72.9" shows as 72.
            if ("c".equals(tempUnit)) {
                try {
                    float zoneTempN = Float.parseFloat(zoneTemp);
                    zone.tempTxt.setText(zoneTempN + zone.tempTxt.getContext().getResources().getString(R.string.value_temp_cen));
                } catch (Exception e) {
                    zone.tempTxt.setEnabled(false);
                    zone.tempTxt.setText(zoneTemp);
                    if (!"0".equals(zoneMode)) {
                        errorZone = (i + 1);
                        erroTxt = "!Zone " + (i + 1) + " Temperature Sensor Missing";
                        erroVisibility = View.VISIBLE;
                    }
                }
            } else {
                try {
                    float zoneTempN = Float.parseFloat(zoneTemp);
                    zone.tempTxt.setText((int) zoneTempN + zone.tempTxt.getContext().getResources().getString(R.string.value_temp_fah));
                } catch (Exception e) {
                    zone.tempTxt.setEnabled(false);
                    zone.tempTxt.setText(zoneTemp);
                    if (!"0".equals(zoneMode)) {
                        errorZone = (i + 1);
                        erroTxt = "!Zone " + (i + 1) + " Temperature Sensor Missing";
                        erroVisibility = View.VISIBLE;
                    }
                }
            }
            zone.initEvent();
        }

        // The banner is touched only when the failing zone changes, so an unchanged error leaves
        // whatever text a click handler last set.
        if (errorZone != lastErrorZone) {
            lastErrorZone = errorZone;
            if (lastErrorZone != 0) {
                erroText.setVisibility(erroVisibility);
                ((TextView) erroText).setText(erroTxt);
            } else {
                erroText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Sets bit i for each selected zone tap; e.g. zones 0 and 2 selected give 1 + 4 = 5, returned
     * as "5".
     */
    private String getPiotStr() {
        int pilot = 0;
        for (int i = 0; i < zones.size(); i++) {
            Zone zone = zones.get(i);
            if (zone.tap.isSelected()) {
                pilot = (int) (pilot + Math.pow(2, i));
            }
        }
        return String.valueOf(pilot);
    }

    /**
     * Same encoding as getPiotStr, taken from the temperature cells' selection.
     */
    private String getPartionStr() {
        int partion = 0;
        for (int i = 0; i < zones.size(); i++) {
            Zone zone = zones.get(i);
            if (zone.tempTxt.isSelected()) {
                partion = (int) (partion + Math.pow(2, i));
            }
        }
        return String.valueOf(partion);
    }

    /**
     * Counts selected taps; the tap click rule compares this with zonePilotMin before allowing a
     * deselect.
     */
    private int getPiSelCount() {
        int selCount = 0;
        for (int i = 0; i < zones.size(); i++) {
            Zone zone = zones.get(i);
            if (zone.tap.isSelected()) {
                selCount++;
            }
        }
        return selCount;
    }

    private int getParCount() {
        int selCount = 0;
        for (int i = 0; i < zones.size(); i++) {
            Zone zone = zones.get(i);
            if (zone.tempTxt.isSelected()) {
                selCount++;
            }
        }
        return selCount;
    }

    /**
     * Sends both masks twice: as request parameters under resource keys, and as a map under fixed
     * keys.
     */
    private void updateMode() {
        String piotStr = getPiotStr();
        String parStr = getPartionStr();
        RequestParams requestParams = new RequestParams();
        requestParams.put(zoneLayout.getResources().getString(R.string.param_zone_partion), parStr);
        requestParams.put(zoneLayout.getResources().getString(R.string.param_zone_piot), piotStr);
        HashMap<String,String> paramMap = new HashMap<>();
        paramMap.put("ZONE_PILOT",piotStr);
        paramMap.put("ZONE_PARTION",parStr);
        onModeListener.onModeChange(requestParams,paramMap);
    }

    private class Zone {
        private TextView tap;
        private TextView tempTxt;

        /**
         * With zoneLock "1" both cells are disabled and their styling is left unchanged. Otherwise
         * the mode decides which cells accept clicks: the value_zone_mode_zero string enables only
         * names, value_zone_mode_one only temperatures, and modes two and three enable both.
         * zoneMode must be non-null here.
         */
        private void initViewStatus() {
            if ("1".equals(zoneLock)) {
                tap.setEnabled(false);
                tempTxt.setEnabled(false);
            } else if (zoneMode.equals(tap.getContext().getResources().getString(R.string.value_zone_mode_zero))) {
                tempTxt.setEnabled(false);
                tap.setEnabled(true);
                tempTxt.setBackgroundResource(R.drawable.rect_gray_sel);
                tap.setBackgroundResource(R.drawable.zone_btn_zelector);
                tempTxt.setTextColor(AppContext.getContext().getResources().getColor(R.color.background_light_gray));
            } else if (zoneMode.equals(tap.getContext().getResources().getString(R.string.value_zone_mode_one))) {
                tap.setEnabled(false);
                tempTxt.setEnabled(true);
                tempTxt.setBackgroundResource(R.drawable.zone_btn_zelector);
                tap.setBackgroundResource(R.drawable.rect_gray_sel);
                tempTxt.setTextColor(AppContext.getContext().getResources().getColor(R.color.color_rect_blue));
            } else if (zoneMode.equals(tap.getContext().getResources().getString(R.string.value_zone_mode_two))
                    || zoneMode.equals(tap.getContext().getResources().getString(R.string.value_zone_mode_three))) {
                tap.setEnabled(true);
                tempTxt.setEnabled(true);
                tempTxt.setBackgroundResource(R.drawable.zone_btn_zelector);
                tap.setBackgroundResource(R.drawable.zone_btn_zelector);
                tap.setTextColor(AppContext.getContext().getResources().getColor(R.color.color_rect_blue));
                tempTxt.setTextColor(AppContext.getContext().getResources().getColor(R.color.color_rect_blue));
            }
        }

        private Zone(TextView tap, TextView temp) {
            this.tap = tap;
            this.tempTxt = temp;
        }

        private void initEvent() {
            tap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing a selected tap is refused when it would leave too few taps, or,
                    // outside mode "0", when this zone holds the last selected temperature cell.
                    // An accepted clear drops both its name and its temperature selection.
                    if (tap.isSelected()) {
                        if (getPiSelCount() <= Integer.parseInt(zonePilotMin)) {
                            erroText.setVisibility(View.VISIBLE);
                            ((TextView) erroText).setText("Please Open Another Zone First");
                        } else {
                            erroText.setVisibility(erroVisibility);
                            ((TextView) erroText).setText(erroTxt);
                            if (!"0".equals(zoneMode) && tempTxt.isSelected() && getParCount() <= 1) {
                                erroText.setVisibility(View.VISIBLE);
                                ((TextView) erroText).setText("Please select another sensing zone first");
                            } else {
                                tap.setSelected(false);
                                tempTxt.setSelected(false);
                                updateMode();
                            }
                        }
                    } else {
                        // Selecting a tap is always accepted and restores the stored sensor error
                        // banner.
                        tap.setSelected(true);
                        updateMode();
                        erroText.setVisibility(erroVisibility);
                        ((TextView) erroText).setText(erroTxt);
                    }
                }
            });

            tempTxt.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void onClick(View v) {
                    // In mode "1" the temperature cell toggles on its own; in other modes it
                    // toggles only while its zone's tap is selected. In both cases the last
                    // selected temperature cell cannot be cleared.
                    if("1".equals(zoneMode)){
                        if (tempTxt.isSelected() && getParCount() <= 1) {
                            erroText.setVisibility(View.VISIBLE);
                            ((TextView) erroText).setText("Please select another sensing zone first");
                        } else {
                            erroText.setVisibility(erroVisibility);
                            ((TextView) erroText).setText(erroTxt);
                            tempTxt.setSelected(tempTxt.isSelected() ? false : true);
                            Log.e("getParCount", "onClick: " + getParCount());
                            updateMode();
                        }
                    }else {
                        if (tap.isSelected()) {
                            if (tempTxt.isSelected() && getParCount() <= 1) {
                                erroText.setVisibility(View.VISIBLE);
                                ((TextView) erroText).setText("Please select another sensing zone first");
                            } else {
                                erroText.setVisibility(erroVisibility);
                                ((TextView) erroText).setText(erroTxt);
                                tempTxt.setSelected(tempTxt.isSelected() ? false : true);
                                updateMode();
                            }
                        }
                    }
                }
            });
        }
    }

    public interface OnModeListener {
        void onModeChange(RequestParams requestParams,HashMap<String,String> paramMap);
    }


    /**
     * Must be set before any click is accepted, since updateMode calls the listener without a null
     * check.
     */
    public void setOnModeListener(OnModeListener onModeListener) {
        this.onModeListener = onModeListener;
    }
}
