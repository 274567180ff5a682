/*
 * Lets the user add one holiday event to the thermostat named by the MAC fragment argument. The
 * user picks a start and end date, the single and perpetual flags, and heating and cooling
 * setpoints, then saves. prepareTask reads the MAC, getDataFromDb loads the SmartTempBean, and
 * initView binds views and listeners. setDataTopage fills in defaults and uses both the bean and
 * the bound views, so it needs those steps done first. Saving posts updateData, which re-reads the
 * stored holiday list, adds the new entry, re-encodes the list and hands it to updateWeb;
 * updateWeb sends UPDATADB to sonHandler for the local write and posts to the server. The date and
 * temperature button texts are the shared state that updateData reads back, so every step that
 * changes a date or setpoint writes to those texts.
 */
package com.cn.zalmenia.android.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.zalmenia.android.R;
import com.cn.zalmenia.android.layout.DatePickerFragment;
import com.cn.zalmenia.android.model.beans.HolidayItemBean;
import com.cn.zalmenia.android.model.beans.SmartTempBean;
import com.cn.zalmenia.android.util.AppContext;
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
import java.util.Map;

import org.apache.http.Header;

public class SmartTempHolidayAddFragment extends BaseFragment
{

    /**
     * Limits are in the current unit. These Celsius defaults are replaced in setDataTopage:
     * maxCoolTemp and minHeatTemp are picked by unit, and maxHeatTemp and minCoolTemp come from
     * Util.loadTemps.
     */
    private float maxCoolTemp = 50;// highest cool temperature
    private float minCoolTemp = 7;// lowest cool temperature
    private float minHeatTemp = 5;// lowest heat temperature
    private float maxHeatTemp = 48;// highest heat temperature
    /**
     * Full four-digit years, while HolidayItemBean keeps each year as an offset from 2000, e.g.
     * 2024 is stored as 24.
     */
    private int startYear;
    private String tempUnit;
    private int startMonth;
    private int startDay;
    private int endYear;
    private int endMonth;
    private int endDay;
    /**
     * Positions preselected in the heat and cool choice dialogs; position 0 is the OFF entry.
     */
    private int heatIndex = 0;
    private int coolIndex = 0;
    /**
     * 0 is neither check, 1 single, 2 perpetual, 3 both, as set by updEventMode from the two check
     * views.
     */
    private int eventMode = 0;
    /**
     * Current setpoints in the current unit. OFF is kept as a value just outside the allowed
     * range: minHeatTemp - 1 for heat and maxCoolTemp + 1 for cool.
     */
    private float heat;
    private float cool;
    /**
     * Minimum gap between heat and cool, used by initDialog to narrow each list around the other
     * setpoint.
     */
    private float deadTemp;

    /**
     * Posted to mainHandler by the save button so that updateData runs later; onStop removes it if
     * it is still pending.
     */
    private Runnable updateRunbale = new Runnable()
    {
        @Override
        public void run()
        {
            updateData();
        }
    };
    private SmartTempBean smartTempBean;
    private TextView startDDBtn;
    private TextView startMMBtn;
    private TextView startPerpBtn;
    private TextView endDDBtn;
    private TextView endMMBtn;
    private TextView endPerpBtn;
    private TextView heatSetBtn;
    private TextView coolSetBtn;
    private TextView holiRejectBtn;
    private TextView holiSaveBtn;

    /**
     * Two separate pickers so each keeps its own date-set listener; both are shown under the same
     * tag.
     */
    private DatePickerFragment startDatePicker = new DatePickerFragment();
    private DatePickerFragment endDatePicker = new DatePickerFragment();
    private TextView singleCheck;
    private TextView perpCheck;
    private View coolSet;
    private View heatSet;
    private View singleC;
    private View perpC;

    public SmartTempHolidayAddFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.smarttemp_holiday_fragment,
                container, false);
    }

    @Override
    protected void deleteData()
    {
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    protected void setDataTopage()
    {

        tempUnit = smartTempBean.getTempUnit();
        // A missing or empty unit falls back to Celsius, which also selects the Celsius limits
        // below.
        if (!CheckUtil.requireCheck(tempUnit))
        {
            tempUnit = "c";
        }
        // Only maxCoolTemp and minHeatTemp depend on the unit here; 122 and 41 Fahrenheit equal
        // the Celsius 50 and 5.
        if ("f".equals(tempUnit))
        {
            maxCoolTemp = 122;// highest cool temperature
            minHeatTemp = 41;// lowest heat temperature
        }
        else
        {
            maxCoolTemp = 50;// highest cool temperature
            minHeatTemp = 5;// lowest heat temperature
        }
        // The returned array holds the heat maximum, the cool minimum and the dead band, in that
        // order, for this bean and unit.
        Float[] temps = Util.loadTemps(smartTempBean, tempUnit);
        maxHeatTemp = temps[0];
        minCoolTemp = temps[1];
        deadTemp = temps[2];

        // A fresh item starts with today's date on both ends and the widest setpoints: heat at its
        // minimum and cool at its maximum.
        HolidayItemBean holidayItem = new HolidayItemBean();
        startDay = holidayItem.startDay = Calendar.getInstance()
                .get(Calendar.DATE);
        startMonth = holidayItem.startMonth = Calendar.getInstance()
                .get(Calendar.MONTH) + 1;
        endDay = holidayItem.endDay = Calendar.getInstance()
                .get(Calendar.DATE);
        endMonth = holidayItem.endMonth = Calendar.getInstance()
                .get(Calendar.MONTH) + 1;
        // The item stores year - 2000, and 2000 is added back for the field, e.g. 2024 becomes 24
        // and then 2024 again.
        startYear = (holidayItem.startYear = (Calendar.getInstance()
                .get(Calendar.YEAR) - 2000))
                + 2000;
        endYear = (holidayItem.endYear = (Calendar.getInstance()
                .get(Calendar.YEAR) - 2000)) + 2000;
        holidayItem.eventMode = 0;
        holidayItem.heatingTemperature = minHeatTemp;
        holidayItem.coolTemperature = maxCoolTemp;

        // These write the date texts; the state of singleCheck decides whether each side also
        // copies into the other.
        initStartTime();
        initEndTime();

        heat = holidayItem.heatingTemperature;
        // heat starts at minHeatTemp, so a number is normally shown. Celsius shows the float as is
        // (e.g. 5.0) and Fahrenheit truncates it to a whole degree (e.g. 41).
        if (heat < minHeatTemp || heat > maxCoolTemp)
        {
            heatSetBtn.setText("OFF");
        }
        else if ("c".equals(tempUnit))
        {
            heatSetBtn.setText(heat
                    + AppContext.getContext().getString(R.string.value_temp_cen));
        }
        else
        {
            heatSetBtn.setText(((int) heat)
                    + AppContext.getContext().getString(R.string.value_temp_fah));
        }
        // Same display rule as heat, with cool starting at maxCoolTemp.
        cool = holidayItem.coolTemperature;
        if (cool > maxCoolTemp || cool < minHeatTemp)
        {
            coolSetBtn.setText("OFF");
        }
        else if ("c".equals(tempUnit))
        {
            coolSetBtn.setText(cool
                    + AppContext.getContext().getString(R.string.value_temp_cen));
        }
        else
        {
            coolSetBtn.setText(((int) cool)
                    + AppContext.getContext().getString(R.string.value_temp_fah));
        }
        // Overwrites any year text the two init calls wrote, including 'perpetual', with the full
        // year.
        startPerpBtn.setText(String.valueOf(holidayItem.startYear + 2000));
        endPerpBtn.setText(String.valueOf(holidayItem.endYear + 2000));
        eventMode = holidayItem.eventMode;
        // Builds both choice lists now so the preselected indices match the default setpoints
        // before either dialog opens.
        initDialog();
        startDatePicker.setOnDateSetListener(new DatePickerFragment.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year,
                    int monthOfYear, int dayOfMonth)
            {
                // DatePicker months are zero-based, so 0 means January.
                int month = monthOfYear + 1;
                // Years below 2000 are clamped because the stored year is an offset from 2000 and
                // would otherwise go negative.
                if (year < 2000)
                {
                    year = 2000;
                }
                // The selected background marks the start date as chosen by the user.
                startDDBtn.setBackgroundResource(R.drawable.holiday_bg_sel);
                startMMBtn.setBackgroundResource(R.drawable.holiday_bg_sel);
                startPerpBtn.setBackgroundResource(R.drawable.holiday_bg_sel);
                startYear = year;
                startMonth = month;
                startDay = dayOfMonth;
                initStartTime();
                // Both dates become numbers from the zero-padded texts, e.g. start 2024-03-15
                // gives 20240315 and end 2024-03-10 gives 20240310.
                String[] timeStrs = getTimeStrs();

                Log.e("startBtnClick",
                        "onDateSet: " + Integer.parseInt(timeStrs[0]) + ":"
                                + Integer.parseInt(timeStrs[1]));
                // When the start is later than the end, the end fields are moved onto the start,
                // so the range is never reversed.
                if (Integer.parseInt(timeStrs[0]) > Integer.parseInt(timeStrs[1]))
                {
                    endYear = startYear;
                    endMonth = startMonth;
                    endDay = startDay;
                    initEndTime();
                }

            }
        });

        // Mirrors the start listener: if the new end is earlier than the start, the start is moved
        // back onto the end.
        endDatePicker.setOnDateSetListener(new DatePickerFragment.OnDateSetListener()
        {

            @Override
            public void onDateSet(DatePicker view, int year,
                    int monthOfYear, int dayOfMonth)
            {
                int month = monthOfYear + 1;
                endDDBtn.setBackgroundResource(R.drawable.holiday_bg_sel);
                endMMBtn.setBackgroundResource(R.drawable.holiday_bg_sel);
                endPerpBtn.setBackgroundResource(R.drawable.holiday_bg_sel);
                if (year < 2000)
                {
                    year = 2000;
                }
                endYear = year;
                endMonth = month;
                endDay = dayOfMonth;
                initEndTime();
                Log.e("endBtnClick",
                        "onDateSet: " + startYear + ":" + endYear);
                String[] timeStrs = getTimeStrs();
                Log.e("endBtnClick", "onDateSet: "
                        + Integer.parseInt(timeStrs[0]) + ":"
                        + Integer.parseInt(timeStrs[1]));
                // Same numeric comparison as in the start listener; here the start side is the one
                // overwritten.
                if (Integer.parseInt(timeStrs[0]) > Integer.parseInt(timeStrs[1]))
                {
                    startYear = endYear;
                    startMonth = endMonth;
                    startDay = endDay;
                    initStartTime();
                }

            }
        });
        // Modes 2 and 3 hide the cool setting and 4 hides the heat setting; only the last branch
        // makes both visible again.
        String perimtMode = smartTempBean.getPerimtMode();
        if ("2".equals(perimtMode))
        {
            coolSet.setVisibility(View.INVISIBLE);
        }
        else if ("3".equals(perimtMode))
        {
            coolSet.setVisibility(View.INVISIBLE);
        }
        else if ("4".equals(perimtMode))
        {
            heatSet.setVisibility(View.INVISIBLE);
        }
        else
        {
            coolSet.setVisibility(View.VISIBLE);
            heatSet.setVisibility(View.VISIBLE);
        }
        // Runs last, after the date texts are set, because it may select single and reset the
        // dates through changeEventMode.
        initEventMode();
    }

    /**
     * Selects the single check when the range covers one day: same day and month while perpetual
     * (the year is ignored), or also the same year otherwise. It never clears the check. On a
     * match it recomputes eventMode and resets the shown dates to today through changeEventMode.
     */
    private void initEventMode()
    {
        if (startDay == endDay && startMonth == endMonth
                && perpCheck.isSelected())
        {
            singleCheck.setSelected(true);
            updEventMode();
            changeEventMode();
        }
        else if (startDay == endDay && startMonth == endMonth
                && startYear == endYear && !perpCheck.isSelected())
        {
            singleCheck.setSelected(true);
            updEventMode();
            changeEventMode();
        }
    }

    /**
     * Writes endMonth and endDay as two-digit texts, e.g. 3 becomes 03, plus the year or
     * 'perpetual'. While single is selected, the start side gets the same texts so that a one-day
     * event shows one date.
     */
    private void initEndTime()
    {
        if (endMonth < 10)
        {
            endMMBtn.setText("0" + endMonth);
            if (singleCheck.isSelected())
            {
                startMMBtn.setText("0" + endMonth);

            }
        }
        else
        {
            endMMBtn.setText(String.valueOf(endMonth));
            if (singleCheck.isSelected())
            {
                startMMBtn.setText(String.valueOf(endMonth));
            }

        }
        if (endDay < 10)
        {
            endDDBtn.setText("0" + endDay);
            if (singleCheck.isSelected())
            {
                startDDBtn.setText("0" + endDay);
            }

        }
        else
        {
            endDDBtn.setText(String.valueOf(endDay));
            if (singleCheck.isSelected())
            {
                startDDBtn.setText(String.valueOf(endDay));
            }
        }
        // With perpetual on, both year buttons read 'perpetual' whatever the single check says;
        // getTimeStrs and updateData rely on this to skip or replace the year.
        if (!perpCheck.isSelected())
        {
            endPerpBtn.setText(String.valueOf(endYear));
            if (singleCheck.isSelected())
            {
                startPerpBtn.setText(String.valueOf(endYear));
            }
        }
        else
        {
            startPerpBtn.setText("perpetual");
            endPerpBtn.setText("perpetual");
        }
    }

    /**
     * Same as initEndTime with the roles swapped: start values are written and, while single is
     * selected, copied to the end side.
     */
    private void initStartTime()
    {
        if (startMonth < 10)
        {
            startMMBtn.setText("0" + startMonth);
            if (singleCheck.isSelected())
            {
                endMMBtn.setText("0" + startMonth);
            }

        }
        else
        {
            startMMBtn.setText(String.valueOf(startMonth));
            if (singleCheck.isSelected())
            {
                endMMBtn.setText(String.valueOf(startMonth));
            }
        }
        if (startDay < 10)
        {
            startDDBtn.setText("0" + startDay);
            if (singleCheck.isSelected())
            {
                endDDBtn.setText("0" + startDay);
            }

        }
        else
        {
            startDDBtn.setText(String.valueOf(startDay));
            if (singleCheck.isSelected())
            {
                endDDBtn.setText(String.valueOf(startDay));
            }
        }
        if (!perpCheck.isSelected())
        {
            startPerpBtn.setText(String.valueOf(startYear));
            if (singleCheck.isSelected())
            {
                endPerpBtn.setText(String.valueOf(startYear));
            }
        }
        else
        {
            startPerpBtn.setText("perpetual");
            endPerpBtn.setText("perpetual");
        }
    }

    /**
     * Rebuilds heatStr and coolStr so that neither list offers a value closer than deadTemp to the
     * other setpoint, then finds the position of each current setpoint. It runs before every
     * dialog opens, so the lists follow the latest heat and cool.
     */
    private void initDialog()
    {
        float max = 0;
        float min = 0;
        // If the current pair already breaks the gap, the full heat range is offered. Otherwise
        // the top is capped at cool - deadTemp, e.g. cool 26, deadTemp 2 and maxHeatTemp 30 give a
        // max of 24.
        if (cool - deadTemp < heat)
        {
            max = maxHeatTemp;
            min = minHeatTemp;
        }
        else
        {
            min = minHeatTemp;
            if (cool > maxHeatTemp + deadTemp)
            {
                max = maxHeatTemp;
            }
            else
            {
                max = cool - deadTemp;
            }
        }
        // A cap below the floor, e.g. cool near its own minimum, falls back to the full range so
        // the list still holds values.
        if (max < min)
        {
            max = maxHeatTemp;
            min = minHeatTemp;
        }
        if ("c".equals(tempUnit))
        {
            // Celsius lists use 0.5 steps plus a leading OFF. For example, min 5 and max 24 give
            // (24 - 5) * 2 + 2 = 40 entries: OFF, then 5.0 up to 24.0.
            heatStr = new String[(int) ((max - min) * 2 + 2)];
            heatStr[0] = "OFF";
            for (int i = 1; i < heatStr.length; i++)
            {
                heatStr[i] = String.valueOf(min + (i - 1) * 0.5);
            }
            // Matches by text, so heat must lie on the same half-step grid. With no match, which
            // includes OFF, heatIndex keeps its earlier value.
            for (int i = 0; i < heatStr.length; i++)
            {
                if (heatStr[i].equals("" + heat))
                {
                    heatIndex = i;
                }
            }
        }
        else
        {
            // Fahrenheit lists use whole degrees. For example, min 41 and max 86 give 86 - 41 + 2
            // = 47 entries: OFF, then 41 to 86.
            max = (int) max;
            min = (int) min;
            heatStr = new String[(int) (max - min + 2)];
            heatStr[0] = "OFF";
            for (int i = 1; i < heatStr.length; i++)
            {
                heatStr[i] = String.valueOf(((int) min + i - 1));
            }
            // Starts at 1 to skip OFF, which parseInt cannot read; heat is truncated to match the
            // whole-degree entries.
            for (int i = 1; i < heatStr.length; i++)
            {
                if (Integer.parseInt(heatStr[i]) == (int) heat)
                {
                    heatIndex = i;
                }
            }
        }

        // The cool list mirrors the heat logic. Its floor is raised to heat + deadTemp, e.g. heat
        // 20 and deadTemp 2 give 22, unless heat is low enough that minCoolTemp already keeps the
        // gap.
        if (heat + deadTemp > cool)
        {
            max = maxCoolTemp;
            min = minCoolTemp;

        }
        else
        {
            if (heat < minCoolTemp - deadTemp)
            {
                min = minCoolTemp;
            }
            else
            {
                min = heat + deadTemp;
            }
            max = maxCoolTemp;
        }
        // As for heat, an inverted range falls back to the full cool range.
        if (max < min)
        {
            max = maxCoolTemp;
            min = minCoolTemp;
        }
        if ("c".equals(tempUnit))
        {

            // Same 0.5-step layout as heatStr, with coolIndex found by matching the text of cool.
            coolStr = new String[(int) ((max - min) * 2 + 2)];
            coolStr[0] = "OFF";
            for (int i = 1; i < coolStr.length; i++)
            {
                coolStr[i] = String.valueOf(min + (i - 1) * 0.5);

            }
            for (int i = 0; i < coolStr.length; i++)
            {
                if (coolStr[i].equals("" + cool))
                {
                    coolIndex = i;
                }
            }
        }
        else
        {
            // Whole-degree Fahrenheit list, built and searched the same way as the heat list.
            max = (int) max;
            min = (int) min;
            coolStr = new String[(int) (max - min + 2)];
            coolStr[0] = "OFF";
            for (int i = 1; i < coolStr.length; i++)
            {
                coolStr[i] = String.valueOf(((int) min + i - 1));
            }
            for (int i = 1; i < coolStr.length; i++)
            {
                if (Integer.parseInt(coolStr[i]) == (int) cool)
                {
                    coolIndex = i;
                }
            }
        }

    }

    /**
     * Current choice lists for the heat and cool dialogs; both branches of initDialog put OFF at
     * index 0.
     */
    private String[] heatStr;
    private String[] coolStr;
    /**
     * Column values for the local update; updateWeb sets them before it sends UPDATADB.
     */
    private Map<String, String> webParam;

    @Override
    protected void getDataFromDb()
    {

        // Looks up the thermostat row by current user name and mac; setDataTopage and exeTTask
        // read the result.
        String[] arg = { UserInfo.UserInfo.getUserName(), mac };
        smartTempBean = db.getTSmartTemp().findOne(arg);

    }

    @Override
    protected void updateDB()
    {
        // Adds the row keys to the HOLIDAY and HOLIDAY_FLG values already placed in webParam by
        // updateData.
        webParam.put("MAC", mac);
        webParam.put("USER_NAME", UserInfo.UserInfo.getUserName());
        db.getTSmartTemp().update(webParam);
        // Leaving the page is posted through mainHandler and runs after the local write above.
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // return to previous layout
                getFragmentManager().popBackStackImmediate();
            }
        });

    }

    @Override
    protected void deleteDb(Object object)
    {

    }

    @Override
    protected void prepareTask()
    {
        // Without a connection the user is only warned and setup continues.
        isFirstLoad = false;
        if (!Util.IsHaveInternet(getActivity()))
        {
            Toast.makeText(getActivity().getApplicationContext(),
                    getResources().getString(R.string.lang_mess_no_net),
                    Toast.LENGTH_LONG).show();
        }
        // getArguments must be non-null and carry MAC, since both are read without a check.
        mac = getArguments().getString("MAC");
        type = "SMART_TEMP_HOLIDAY_ADD_FRAGMENT";
    }

    @Override
    protected void initView()
    {
        // Views are bound before listeners are attached, because the listener setup dereferences
        // the fields that initItem fills.
        initItem();
        itemEvent();

    }

    @Override
    protected void exeTTask()
    {
        // Runs only while the task is active and the page is in the foreground; the fresh row goes
        // into a local variable, leaving smartTempBean untouched.
        if (bTask.isTaskContinue() && isForeRun)
        {
            String[] arg = { UserInfo.UserInfo.getUserName(), mac };
            SmartTempBean smartTempBean = db.getTSmartTemp()
                    .findOne(arg);
            try
            {
                // A change of the stored temperature unit asks sonHandler to redo setDataTopage,
                // so limits, lists and labels switch unit. An exception here, such as from a null
                // unit, also triggers the refresh.
                if (!this.smartTempBean.getTempUnit()
                        .equals(smartTempBean.getTempUnit()))
                {
                    sonHandler.sendEmptyMessage(SETDATATOPAGE);
                }
            }
            catch (Exception e)
            {
                sonHandler.sendEmptyMessage(SETDATATOPAGE);
            }
        }
    }

    private void initItem()
    {

        // Binds views only when the fragment view exists; the delete button is hidden because this
        // page only adds entries.
        if (getView() != null)
        {

            startMMBtn = (TextView) getView()
                    .findViewById(R.id.startDDBtn);
            startDDBtn = (TextView) getView()
                    .findViewById(R.id.startMMBtn);
            startPerpBtn = (TextView) getView()
                    .findViewById(R.id.startPerpBtn);

            endMMBtn = (TextView) getView().findViewById(R.id.endDDBtn);
            endDDBtn = (TextView) getView().findViewById(R.id.endMMBtn);
            endPerpBtn = (TextView) getView()
                    .findViewById(R.id.endPerpBtn);
            heatSetBtn = (TextView) getView()
                    .findViewById(R.id.heatSetBtn);
            coolSetBtn = (TextView) getView()
                    .findViewById(R.id.coolSetBtn);

            holiRejectBtn = (TextView) getView()
                    .findViewById(R.id.holiRejectBtn);
            TextView holiDelBtn = (TextView) getView()
                    .findViewById(R.id.holiDelBtn);
            holiSaveBtn = (TextView) getView()
                    .findViewById(R.id.holiSaveBtn);
            singleCheck = (TextView) getView()
                    .findViewById(R.id.singleCheck);
            perpCheck = (TextView) getView().findViewById(R.id.perpCheck);
            coolSet = getView().findViewById(R.id.coolSet);

            heatSet = getView().findViewById(R.id.heatSet);
            singleC = getView().findViewById(R.id.singleC);
            perpC = getView().findViewById(R.id.perpC);

            // hide delete button
            holiDelBtn.setVisibility(View.GONE);

        }
    }

    private void itemEvent()
    {
        // Listeners for the date and temperature buttons, then reject and save, then the two
        // checks.
        buttonEvent();
        backEvent();

        checkEvent();

    }

    /**
     * Each tap toggles its check, recomputes eventMode and resets the shown dates to today, so a
     * date already picked is replaced in the texts.
     */
    private void checkEvent()
    {
        singleC.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                singleCheck.setSelected(!singleCheck.isSelected());
                updEventMode();
                changeEventMode();
            }
        });
        perpC.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                perpCheck.setSelected(!perpCheck.isSelected());
                updEventMode();
                changeEventMode();
            }
        });
    }

    /**
     * Rewrites only the date texts, not startYear/startMonth/startDay or the end fields, to
     * today's zero-padded day and month. Modes 0 and 1 show the current year on both sides, while
     * 2 and 3 show 'perpetual'.
     */
    private void changeEventMode()
    {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int day = Calendar.getInstance().get(Calendar.DATE);
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        startMMBtn.setText(String.valueOf(month));
        endMMBtn.setText(String.valueOf(month));
        if (month < 10)
        {
            startMMBtn.setText("0" + month);
            endMMBtn.setText("0" + month);
        }
        startDDBtn.setText(String.valueOf(day));
        endDDBtn.setText(String.valueOf(day));
        if (day < 10)
        {
            startDDBtn.setText("0" + day);
            endDDBtn.setText("0" + day);
        }

        switch (eventMode)
        {

        case 0:
            startPerpBtn.setText(String.valueOf(year));
            endPerpBtn.setText(String.valueOf(year));
        case 1:
            startPerpBtn.setText(String.valueOf(year));
            endPerpBtn.setText(String.valueOf(year));
            break;
        case 2:

        case 3:

            startPerpBtn.setText("perpetual");
            endPerpBtn.setText("perpetual");
            break;
        default:
            break;
        }
    }

    /**
     * Callers run changeEventMode after this, so the year texts follow the new mode.
     */
    public void updEventMode()
    {
        boolean single = singleCheck.isSelected();
        boolean perp = perpCheck.isSelected();
        if (!perp && !single)
        {
            // 0 - neither single nor perpetual
            eventMode = 0;

        }
        else if (single && !perp)
        {
            // 1 - single
            eventMode = 1;
        }
        else if (!single)
        {
            // 2 - perpetual
            eventMode = 2;

        }
        else
        {
            // 3 - single and perpetual
            eventMode = 3;
        }

    }

    private void buttonEvent()
    {
        startEvent();
        endEvent();
        tempEvent();

    }

    /**
     * The day, month and year buttons all open the same start picker, so any of them edits the
     * whole start date.
     */
    private void startEvent()
    {
        startDDBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                startDatePicker.show(getFragmentManager(), "datePicker");

            }
        });
        startMMBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                startDatePicker.show(getFragmentManager(), "datePicker");
            }
        });
        startPerpBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                startDatePicker.show(getFragmentManager(), "datePicker");
            }
        });
    }

    /**
     * Same arrangement for the end date, with all three end buttons opening endDatePicker.
     */
    private void endEvent()
    {
        endDDBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                endDatePicker.show(getFragmentManager(), "datePicker");

            }
        });
        endMMBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                endDatePicker.show(getFragmentManager(), "datePicker");

            }
        });
        endPerpBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                endDatePicker.show(getFragmentManager(), "datePicker");

            }
        });
    }

    private void tempEvent()
    {
        heatSetBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Rebuilds the lists first so the choices respect the current cool setpoint and
                // deadTemp.
                initDialog();
                new AlertDialog.Builder(getActivity())
                        .setSingleChoiceItems(heatStr, heatIndex,
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            final int which)
                                    {
                                        // Text and index change only when the picked label differs
                                        // from the button text; Fahrenheit values are shown
                                        // truncated to whole degrees followed by the unit string.
                                        if (!heatStr[which]
                                                .equals(heatSetBtn
                                                        .getText()))
                                        {
                                            if ("c".equals(tempUnit))
                                            {
                                                if (heatStr[which]
                                                        .equals("OFF"))
                                                {
                                                    heatSetBtn.setText(
                                                            heatStr[which]);
                                                }
                                                else
                                                {
                                                    heatSetBtn.setText(heatStr[which]
                                                            + AppContext
                                                                    .getContext()
                                                                    .getString(R.string.value_temp_cen));
                                                }

                                            }
                                            else
                                            {
                                                if (heatStr[which]
                                                        .equals("OFF"))
                                                {
                                                    heatSetBtn.setText(
                                                            heatStr[which]);
                                                }
                                                else
                                                {
                                                    try
                                                    {
                                                        heatSetBtn.setText(
                                                                ((int) Float
                                                                        .parseFloat(
                                                                                heatStr[which]))
                                                                        + AppContext
                                                                                .getContext()
                                                                                .getString(
                                                                                        R.string.value_temp_fah));
                                                    }
                                                    catch (Exception e)
                                                    {
                                                    }
                                                }
                                            }
                                            heatIndex = which;
                                            heatSetBtn
                                                    .setBackgroundResource(
                                                            R.drawable.holiday_bg_sel);
                                        }
                                        // heat is updated on every pick; OFF becomes minHeatTemp -
                                        // 1, below every entry of the heat list.
                                        if (heatStr[which]
                                                .equals("OFF"))
                                        {
                                            heat = minHeatTemp - 1;
                                        }
                                        else
                                        {
                                            heat = Float.parseFloat(
                                                    heatStr[which]);
                                        }
                                        dialog.dismiss();
                                    }
                                })
                        .setNegativeButton("Cancel", null).show();
            }
        });
        coolSetBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Rebuilds the lists first so the cool choices respect the current heat setpoint
                // and deadTemp.
                initDialog();
                new AlertDialog.Builder(getActivity())
                        .setSingleChoiceItems(coolStr, coolIndex,
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            final int which)
                                    {
                                        if (!coolStr[which]
                                                .equals(coolSetBtn
                                                        .getText()))
                                        {
                                            if ("c".equals(tempUnit))
                                            {
                                                if (coolStr[which]
                                                        .equals("OFF"))
                                                {
                                                    coolSetBtn.setText(
                                                            coolStr[which]);
                                                }
                                                else
                                                {
                                                    coolSetBtn.setText(coolStr[which]
                                                            + AppContext
                                                                    .getContext()
                                                                    .getString(R.string.value_temp_cen));
                                                }

                                            }
                                            else
                                            {
                                                if (coolStr[which]
                                                        .equals("OFF"))
                                                {
                                                    coolSetBtn.setText(
                                                            coolStr[which]);
                                                }
                                                else
                                                {
                                                    try
                                                    {
                                                        coolSetBtn.setText(
                                                                ((int) Float
                                                                        .parseFloat(
                                                                                coolStr[which]))
                                                                        + AppContext
                                                                                .getContext()
                                                                                .getString(
                                                                                        R.string.value_temp_fah));
                                                    }
                                                    catch (Exception e)
                                                    {
                                                    }
                                                }
                                            }
                                            coolIndex = which;
                                            coolSetBtn
                                                    .setBackgroundResource(
                                                            R.drawable.holiday_bg_sel);
                                        }
                                        // OFF becomes maxCoolTemp + 1, above every entry of the
                                        // cool list.
                                        if (coolStr[which]
                                                .equals("OFF"))
                                        {
                                            cool = maxCoolTemp + 1;
                                        }
                                        else
                                        {
                                            cool = Float.parseFloat(
                                                    coolStr[which]);
                                        }
                                        dialog.dismiss();
                                    }
                                })
                        .setNegativeButton("Cancel", null).show();

            }
        });
    }

    private void backEvent()
    {
        // Reject leaves without saving anything.
        holiRejectBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // return to previous layout
                getFragmentManager().popBackStackImmediate();
            }
        });
        holiSaveBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Save only posts updateRunbale, so the work runs later on mainHandler and onStop
                // can still cancel it.
                mainHandler.post(updateRunbale);
            }
        });
    }

    /**
     * Adds the mac to the request, stores the local column values in webParam and sends UPDATADB
     * for the local update, then posts to the update-device URL. The local write does not wait for
     * the server; a failure only clears pageIsUpd.
     */
    private void updateWeb(RequestParams paramMap,
            Map<String, String> param)
    {

        String url = (AppContext.getContext().getResources()
                .getText(R.string.url_base))
                        .toString()
                + getResources().getText(R.string.url_upd_device)
                        .toString();
        paramMap.put(AppContext.getContext().getResources()
                .getText(R.string.param_mac).toString(), mac);
        webParam = param;

        sonHandler.sendEmptyMessage(UPDATADB);
        HttpClientUtil.post(url, paramMap,
                new AsyncHttpResponseHandler()
                {
                    @Override
                    public void onSuccess(int statusCode,
                            Header[] headers, byte[] responseString)
                    {
                    }

                    @Override
                    public void onFailure(int statusCode,
                            Header[] headers, byte[] responseString,
                            Throwable e)
                    {
                        pageIsUpd = false;
                    }
                });

    }

    /**
     * Builds the new entry from the button texts, gives it the lowest free event number, adds it
     * to the stored holiday list and sends the re-encoded list. The row is reloaded first, so
     * entries stored since the page opened are kept.
     */
    public void updateData()
    {

        String[] arg = { UserInfo.UserInfo.getUserName(), mac };
        SmartTempBean smartTempBean = db.getTSmartTemp().findOne(arg);
        String holiday = smartTempBean.getHoliday();

        HolidayItemBean holidayItem = new HolidayItemBean();

        String holidayFlag = smartTempBean.getHolidayFlag();
        // A missing flag is saved as '0'.
        if (!CheckUtil.requireCheck(holidayFlag))
        {
            holidayFlag = "0";
        }
        String thermFunc = smartTempBean.getThermFunc();
        if (!CheckUtil.requireCheck(thermFunc))
        {

        }

        // get holiday list from db
        ArrayList<HolidayItemBean> beanListDB = Code16xParseUtil
                .getHolidayList(holiday);
        // sorted copy used to find a free event number
        ArrayList<HolidayItemBean> beanList = new ArrayList<HolidayItemBean>();
        // beanList is a separate list that is sorted for the event-number search.
        beanList.addAll(beanListDB);

        // Proceeds only with at most 29 stored entries, so the list holds at most 30 after the
        // add; with more, nothing is saved and no message is shown.
        if (beanList.size() <= 29)
        {

            Collections.sort(beanList, new Comparator<HolidayItemBean>()
            {
                @Override
                public int compare(HolidayItemBean t1,
                        HolidayItemBean t2)
                {
                    return t1.event - t2.event;
                }

            });
            // get current time
            int day = Calendar.getInstance().get(Calendar.DATE);
            int month = Calendar.getInstance().get(Calendar.MONTH) + 1;

            // 'DD' and 'MM' are placeholder texts; while one is shown, today's day or month is
            // used in its place.
            if (!"DD".equals(startDDBtn.getText().toString()))
            {
                holidayItem.startDay = Integer.parseInt(
                        startDDBtn.getText().toString());
            }
            else
            {
                holidayItem.startDay = day;
            }
            if (!"MM".equals(startMMBtn.getText().toString()))
            {
                holidayItem.startMonth = Integer.parseInt(
                        startMMBtn.getText().toString());
            }
            else
            {
                holidayItem.startMonth = month;
            }
            if (!"DD".equals(endDDBtn.getText().toString()))
            {
                holidayItem.endDay = Integer
                        .parseInt(endDDBtn.getText().toString());
            }
            else
            {
                holidayItem.endDay = day;
            }
            if (!"MM".equals(endMMBtn.getText().toString()))
            {
                holidayItem.endMonth = Integer
                        .parseInt(endMMBtn.getText().toString());
            }
            else
            {
                holidayItem.endMonth = month;
            }
            // The text ends with the unit string added in tempEvent or setDataTopage; only its
            // last character is cut before parsing. OFF is stored as the out-of-range value.
            if (!"OFF".equals(heatSetBtn.getText().toString()))
            {
                holidayItem.heatingTemperature = Float.parseFloat(
                        heatSetBtn.getText().toString().substring(0,
                                heatSetBtn.getText().toString().length() - 1));
            }
            else
            {
                holidayItem.heatingTemperature = minHeatTemp - 1;
            }
            if (!"OFF".equals(coolSetBtn.getText().toString()))
            {
                holidayItem.coolTemperature = Float.parseFloat(
                        coolSetBtn.getText().toString().substring(0,
                                coolSetBtn.getText().toString().length() - 1));
            }
            else
            {
                holidayItem.coolTemperature = maxCoolTemp + 1;
            }
            // Characters 2 and 3 of a four-digit year give the stored offset, e.g. '2024' gives
            // 24. 'perpetual' gives 'rp', which fails to parse, so the offset of the current year
            // is used.
            try
            {
                holidayItem.startYear = Integer.parseInt(
                        startPerpBtn.getText().toString().substring(2, 4));
            }
            catch (Exception e)
            {
                holidayItem.startYear = (Calendar
                        .getInstance().get(Calendar.YEAR) - 2000);
            }
            try
            {
                holidayItem.endYear = Integer.parseInt(
                        endPerpBtn.getText().toString().substring(2, 4));
            }
            catch (Exception e)
            {
                holidayItem.endYear = (Calendar.getInstance()
                        .get(Calendar.YEAR) - 2000);
            }

            // Re-evaluates the mode from the date fields and checks. The entry's dates were
            // already read above, so any reset of the texts here does not change them.
            initEventMode();
            holidayItem.eventMode = eventMode;

            // pick the first unused event number
            boolean addSuccess = false;
            // Event numbers fill the lowest gap in the sorted list: [0,1,3] gives 2, [2,3] gives 0
            // and [0,1,2] gives 3. With one entry the loop does not run, so [5] gives 6.
            if (beanList.size() == 0)
            {
                holidayItem.event = 0;
                addSuccess = true;
            }
            if (!addSuccess)
            {
                for (int i = 0; i < beanList.size() - 1; i++)
                {
                    if (beanList.get(0).event > 0)
                    {
                        holidayItem.event = 0;
                        addSuccess = true;
                        break;
                    }
                    if ((beanList.get(i + 1).event
                            - beanList.get(i).event) > 1)
                    {
                        holidayItem.event = beanList.get(i).event
                                + 1;
                        addSuccess = true;
                        break;
                    }
                }
            }
            if (!addSuccess)
            {
                holidayItem.event = beanList.get(beanList.size() - 1).event
                        + 1;
            }
            // The new entry goes into the list read from the database, which is then ordered by
            // event number before encoding.
            beanListDB.add(holidayItem);
            Collections.sort(beanListDB, new Comparator<HolidayItemBean>()
            {
                @Override
                public int compare(HolidayItemBean t1,
                        HolidayItemBean t2)
                {
                    return t1.event - t2.event;
                }

            });
            String hexStr = Code16xParseUtil
                    .getHolidayListHexStr(beanListDB);

            // param feeds the local update and carries HOLIDAY_FLG; the server request carries
            // only the hex string and, from updateWeb, the mac.
            Map<String, String> param = new HashMap<String, String>();
            param.put("HOLIDAY", hexStr);
            RequestParams paramMap = new RequestParams();
            paramMap.put(AppContext.getContext()
                    .getString(R.string.param_holiday), hexStr);

            param.put("HOLIDAY_FLG", holidayFlag);
            // Set before sending; updateWeb's failure handler clears it again.
            pageIsUpd = true;
            updateWeb(paramMap, param);

        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Drops a save that was posted but has not run yet, so updateData does not run after the
        // page stops.
        mainHandler.removeCallbacks(updateRunbale);

    }

    /**
     * Spans the item's dates from 00:00:00 on the start day to 23:59:59 on the end day and lets
     * Util.cheCkToday decide about the current date.
     */
    private boolean checkToday(HolidayItemBean holidayItem)
    {
        String startDateStr = Util.getDateStr(holidayItem.startYear,
                holidayItem.startMonth, holidayItem.startDay, "00", "00",
                "00");
        String endDateStr = Util.getDateStr(holidayItem.endYear,
                holidayItem.endMonth, holidayItem.endDay, "23", "59",
                "59");
        return Util.cheCkToday(startDateStr, endDateStr);
    }

    /**
     * Returns start and end as digit strings that compare in date order when parsed. They are
     * year, month and day normally, or only month and day when perpetual, because the year buttons
     * then read 'perpetual'. Zero-padded month and day texts keep the widths fixed.
     */
    public String[] getTimeStrs()
    {
        String[] str = new String[2];
        boolean perp = perpCheck.isSelected();
        str[0] = startMMBtn.getText().toString()
                + startDDBtn.getText().toString();
        str[1] = endMMBtn.getText().toString()
                + endDDBtn.getText().toString();
        if (!perp)
        {
            str[0] = startPerpBtn.getText().toString() + str[0];
            str[1] = endPerpBtn.getText().toString() + str[1];
        }
        return str;
    }
}
