/*
 * Edits one holiday event of a thermostat record, found by user name, MAC and an event number.
 * setDataTopage loads the stored holiday list, picks the item for this event and fills the date,
 * year and heat/cool views, which then change through date pickers and single-choice dialogs. Save
 * posts updateRunnable; updateData reads the view texts back into the item, re-encodes the whole
 * list with Code16xParseUtil and passes it to updateWeb, as deleteData does after removing the
 * item. updateWeb stores the map in webParam and signals UPDATADB, so updateDB writes locally and
 * pops the page while the same hex string is posted to the server. The view texts are the working
 * state, so the formats written by the init methods (zero-padded numbers, "DD"/"MM" placeholders,
 * "perpetual") must stay the ones updateData parses.
 */
package com.cn.zalmenia.android.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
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
import com.cn.zalmenia.android.util.ScheduleUtil;
import com.cn.zalmenia.android.util.SharedPreferencesUtil;
import com.cn.zalmenia.android.util.UserInfo;
import com.cn.zalmenia.android.util.Util;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class SmartTempHolidayFragment extends BaseFragment {

	/**
	 * Device key: used with the user name for every database lookup and sent to the server in
	 * updateWeb.
	 */
	private String mac;
	/**
	 * Event number from the HOLIDAY_EVENT argument, matched against HolidayItemBean.event to pick
	 * the item this page edits.
	 */
	private int event;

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
	private TextView holiDelBtn;

	private TextView singleCheck;
	private TextView perpCheck;

	private View coolSet;
	private View heatSet;
	private View singleC;
	private View perpC;

	private SmartTempBean smartTempBean;

	private RequestParams paramMap;
	private Map<String, String> param;
	private Map<String, String> webParam;

	/**
	 * Temperature limits in the current unit. setDataTopage sets maxCoolTemp and minHeatTemp by
	 * unit and loads maxHeatTemp and minCoolTemp from Util.loadTemps. OFF is stored just outside
	 * these limits, as minHeatTemp - 1 for heat and maxCoolTemp + 1 for cool.
	 */
	private float maxCoolTemp = 50;
	private float minCoolTemp = 7;

	private float minHeatTemp = 5;
	private float maxHeatTemp = 48;

	/**
	 * Choice lists built by initDialog. Entry 0 is always "OFF", and heatIndex and coolIndex are
	 * the preselected rows.
	 */
	private String[] heatStr;
	private String[] coolStr;
	private int heatIndex = 0;
	private int coolIndex = 0;
	/**
	 * Current heat and cool values. initDialog uses each one to bound the other's list.
	 */
	private float heat;
	private float cool;

	/**
	 * Full four-digit years. HolidayItemBean keeps years as offsets from 2000.
	 */
	private int startYear;
	private int endYear;

	private int startMonth;
	private int endMonth;

	private int startDay;
	private int endDay;

	/**
	 * 0 means neither check is selected, 1 single only, 2 perpetual only and 3 both, as
	 * updEventMode derives it.
	 */
	private int eventMode;

	private String tempUnit;
	/**
	 * Minimum gap between the heat and cool values, from temps[2].
	 */
	private float deadTemp;

	/**
	 * Posted by the save button; onStop removes it if it has not run yet.
	 */
	private Runnable updateRunnable = new Runnable() {

		@Override
		public void run() {
			updateData();
		}

	};

	private DatePickerFragment startDatePicker = new DatePickerFragment();
	private DatePickerFragment endDatePicker = new DatePickerFragment();

	/**
	 * Sets pageIsUpd before a reload and clears it when the reload fails.
	 */
	private ScheduleUtil.OnScheduleReloadListener onScheduleReloadListener = new ScheduleUtil.OnScheduleReloadListener() {

		@Override
		public void beForeReload() {
			BaseFragment.pageIsUpd = true;
		}

		@Override
		public void onReloadSuccess() {
		}

		@Override
		public void onReloadFail() {
			BaseFragment.pageIsUpd = false;
		}

		@Override
		public void onReLoad(RequestParams paramMap, HashMap<String, String> webParam) {
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.smarttemp_holiday_fragment, container, false);

	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	protected void setDataTopage() {

		tempUnit = smartTempBean.getTempUnit();

		// A missing unit defaults to Celsius.
		if (!CheckUtil.requireCheck(tempUnit)) {
			tempUnit = "c";
		}

		// 122 °F and 41 °F are the Celsius limits of 50 and 5 converted.
		if ("f".equals(tempUnit)) {
			maxCoolTemp = 122;
			minHeatTemp = 41;
		} else {
			maxCoolTemp = 50;
			minHeatTemp = 5;
		}

		String holiday = smartTempBean.getHoliday();

		// temps[0] is the heat maximum, temps[1] the cool minimum and temps[2] the dead band, as
		// the assignments below take them.
		Float[] temps = Util.loadTemps(smartTempBean, tempUnit);

		maxHeatTemp = temps[0];
		minCoolTemp = temps[1];

		deadTemp = temps[2];

		ArrayList<HolidayItemBean> beanList = Code16xParseUtil.getHolidayList(holiday);
		HolidayItemBean holidayItem = null;

		// If several items share this event, the last one wins.
		for (int i = 0; i < beanList.size(); i++) {
			if (beanList.get(i).event == event) {
				holidayItem = beanList.get(i);
			}
		}

		if (holidayItem != null) {
			startDay = holidayItem.startDay;
			startMonth = holidayItem.startMonth;
			endDay = holidayItem.endDay;
			endMonth = holidayItem.endMonth;
			// Stored years are offsets: a stored 24 becomes 2024.
			startYear = holidayItem.startYear + 2000;
			endYear = holidayItem.endYear + 2000;
		} else {
			// The event is no longer stored: the page starts from today.
			holidayItem = new HolidayItemBean();
			startDay = holidayItem.startDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			startMonth = holidayItem.startMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
			endDay = holidayItem.endDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			endMonth = holidayItem.endMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
			// Stores the offset and keeps the full year, e.g. 2024 is stored as 24 and startYear
			// stays 2024.
			startYear = (holidayItem.startYear = Calendar.getInstance().get(Calendar.YEAR) - 2000) + 2000;
			endYear = (holidayItem.endYear = Calendar.getInstance().get(Calendar.YEAR) - 2000) + 2000;
		}

		// initStartTime and initEndTime read the check states, which initEventMode sets only
		// further down, so initEventMode writes the year texts again itself.
		initStartTime();

		initEndTime();

		heat = holidayItem.heatingTemperature;

		// Values outside minHeatTemp..maxCoolTemp show OFF. In Celsius a stored OFF of 4
		// (minHeatTemp 5 - 1) is below 5 and so shows OFF.
		if (heat < minHeatTemp || heat > maxCoolTemp) {
			heatSetBtn.setText("OFF");

		} else {
			if ("c".equals(tempUnit)) {
				heatSetBtn.setText(heat + AppContext.getContext().getString(R.string.value_temp_cen));
			} else {
				// Fahrenheit is shown as whole degrees.
				heatSetBtn.setText((int) heat + AppContext.getContext().getString(R.string.value_temp_fah));
			}
		}

		cool = holidayItem.coolTemperature;

		if (cool > maxCoolTemp || cool < minHeatTemp) {
			coolSetBtn.setText("OFF");
		} else {
			if ("c".equals(tempUnit)) {
				coolSetBtn.setText(cool + AppContext.getContext().getString(R.string.value_temp_cen));
			} else {
				coolSetBtn.setText((int) cool + AppContext.getContext().getString(R.string.value_temp_fah));
			}
		}

		eventMode = holidayItem.eventMode;

		initEventMode(holidayItem);

		// Builds the choice lists now so the dialog indices match the loaded values.
		initDialog();

		startDatePicker.setOnDateSetListener(new DatePickerFragment.OnDateSetListener() {

			/**
			 * 设置日期
			 */
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {

				// The picker's months are zero based, so March arrives as 2 and becomes 3.
				month++;

				// The selected background marks the start as edited.
				startDDBtn.setBackgroundResource(R.drawable.holiday_bg_sel);
				startMMBtn.setBackgroundResource(R.drawable.holiday_bg_sel);
				startPerpBtn.setBackgroundResource(R.drawable.holiday_bg_sel);

				// Years before 2000 are raised to 2000 because years are stored as offsets from
				// 2000.
				if (year < 2000) {// the schedule start year can not less than
					// 2000
					year = 2000;
				}

				startYear = year;
				startMonth = month;
				startDay = day;

				initStartTime();

				String[] times = getTimeStrs();

				// The strings join as YYYYMMDD, or MMDD in perpetual mode. For example, 20240315 >
				// 20240301 means the start is after the end, so the end is moved to the start.
				// This needs two-digit zero-padded MM and DD, which initStartTime and initEndTime
				// provide. Eight digits still fit in an int. An end that still shows the "DD" and
				// "MM" placeholders of delete is not compared.
				if (times[1].matches("\\d+") && Integer.parseInt(times[0]) > Integer.parseInt(times[1])) {

					endYear = startYear;
					endMonth = startMonth;
					endDay = startDay;

					initEndTime();

				}

			}

		});

		endDatePicker.setOnDateSetListener(new DatePickerFragment.OnDateSetListener() {

			/**
			 * 设置日期
			 */
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {

				// Months arrive zero based, as in the start listener.
				month++;

				endDDBtn.setBackgroundResource(R.drawable.holiday_bg_sel);
				endMMBtn.setBackgroundResource(R.drawable.holiday_bg_sel);
				endPerpBtn.setBackgroundResource(R.drawable.holiday_bg_sel);

				if (year < 2000) {// the schedule end year can not less than
					// 2000
					year = 2000;
				}
				endYear = year;
				endMonth = month;
				endDay = day;

				initEndTime();

				String[] times = getTimeStrs();

				// If the new end falls before the start, the start is moved to the end; a start
				// that still shows the placeholders of delete is not compared.
				if (times[0].matches("\\d+") && Integer.parseInt(times[0]) > Integer.parseInt(times[1])) {

					startYear = endYear;
					startMonth = endMonth;
					startDay = endDay;

					initStartTime();
				}

			}

		});

		// Mode "2" or "3" hides the cool row and "4" hides the heat row; any other value shows
		// both.
		String perimtMode = smartTempBean.getPerimtMode();

		if ("2".equals(perimtMode)) {
			coolSet.setVisibility(View.INVISIBLE);
		} else if ("3".equals(perimtMode)) {
			coolSet.setVisibility(View.INVISIBLE);
		} else if ("4".equals(perimtMode)) {
			heatSet.setVisibility(View.INVISIBLE);
		} else {
			coolSet.setVisibility(View.VISIBLE);
			heatSet.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 结束时间
	 */
	private void initEndTime() {
		// Writes endMonth and endDay as two-digit texts, which getTimeStrs and updateData depend
		// on. When single is selected, the start views mirror the end, so both show the same date.
		if (endMonth < 10) {

			endMMBtn.setText("0" + endMonth);

			if (singleCheck.isSelected()) {
				startMMBtn.setText("0" + endMonth);
			}

		} else {

			endMMBtn.setText(String.valueOf(endMonth));

			if (singleCheck.isSelected()) {
				startMMBtn.setText(String.valueOf(endMonth));
			}

		}

		if (endDay < 10) {

			endDDBtn.setText("0" + endDay);

			if (singleCheck.isSelected()) {
				startDDBtn.setText("0" + endDay);
			}
		} else {

			endDDBtn.setText(String.valueOf(endDay));

			if (singleCheck.isSelected()) {
				startDDBtn.setText(String.valueOf(endDay));
			}
		}

		// In perpetual mode both year views show "perpetual". updateData cannot parse this as a
		// year and falls back to the current year.
		if (!perpCheck.isSelected()) {
			endPerpBtn.setText(String.valueOf(endYear));

			if (singleCheck.isSelected()) {
				startPerpBtn.setText(String.valueOf(endYear));
			}
		} else {
			startPerpBtn.setText("perpetual");
			endPerpBtn.setText("perpetual");
		}

	}

	/**
	 * 开始时间
	 */
	private void initStartTime() {

		// Writes startMonth and startDay as two-digit texts. When single is selected, the end
		// views mirror the start.
		if (startMonth < 10) {

			startMMBtn.setText("0" + startMonth);
			if (singleCheck.isSelected()) {
				endMMBtn.setText("0" + startMonth);
			}

		} else {

			startMMBtn.setText(String.valueOf(startMonth));
			if (singleCheck.isSelected()) {
				endMMBtn.setText(String.valueOf(startMonth));
			}

		}

		if (startDay < 10) {

			startDDBtn.setText("0" + startDay);

			if (singleCheck.isSelected()) {
				endDDBtn.setText("0" + startDay);
			}

		} else {

			startDDBtn.setText(String.valueOf(startDay));
			if (singleCheck.isSelected()) {
				endDDBtn.setText(String.valueOf(startDay));
			}
		}

		// "perpetual" replaces both year texts, as in initEndTime.
		if (!perpCheck.isSelected()) {
			startPerpBtn.setText(String.valueOf(startYear));
			if (singleCheck.isSelected()) {
				endPerpBtn.setText(String.valueOf(startYear));
			}
		} else {
			startPerpBtn.setText("perpetual");
			endPerpBtn.setText("perpetual");
		}

	}

	/**
	 * Builds heatStr and coolStr so a chosen heat stays at least deadTemp below cool and a chosen
	 * cool at least deadTemp above heat. Perimt modes "2" and "3" use the full range for heat and
	 * cool respectively.
	 */
	private void initDialog() {

		float max = 0;
		float min = 0;

		// heat dialog
		if ("2".equals(smartTempBean.getPerimtMode())) {
			max = maxHeatTemp;
			min = minHeatTemp;

		} else {

			// Narrows only when heat fits under cool minus the dead band and cool is not above
			// maxHeatTemp + deadTemp, e.g. a cool OFF value of 51. Example: cool 24, deadTemp 2,
			// heat 20 gives max 22 and min 5.
			if (!(cool - deadTemp >= heat) || cool > maxHeatTemp + deadTemp) {
				max = maxHeatTemp;
				min = minHeatTemp;

			} else {
				max = cool - deadTemp;
				min = minHeatTemp;

			}

			// If narrowing inverts the range, the full range is used instead.
			if (max < min) {
				max = maxHeatTemp;
				min = minHeatTemp;
			}
		}

		if ("c".equals(tempUnit)) {

			// Celsius uses 0.5 steps plus OFF. For min 5 and max 22 that is (22 - 5) * 2 + 2 = 36
			// entries: OFF, then 5.0 up to 22.0.
			heatStr = new String[(int) ((max - min) * 2 + 2)];
			heatStr[0] = "OFF";
			for (int j = 1; j < heatStr.length; j++) {
				// The double sum yields texts such as "5.0" and "5.5", the same form "" + heat
				// gives for float halves, so the search below can match them.
				heatStr[j] = String.valueOf(min + (j - 1) * 0.5);
			}

			for (int j = 0; j < heatStr.length; j++) {

				// With no match, such as an OFF value, heatIndex keeps its previous value.
				if (heatStr[j].equals("" + heat)) {
					heatIndex = j;
				}

			}

		} else {

			// Fahrenheit lists whole degrees with step 1. For min 41 and max 72 that is 33 entries
			// including OFF.
			max = (int) max;
			min = (int) min;

			heatStr = new String[(int) ((max - min) + 2)];
			heatStr[0] = "OFF";

			for (int i = 1; i < heatStr.length; i++) {
				heatStr[i] = String.valueOf((int) min + i - 1);
			}

			for (int i = 1; i < heatStr.length; i++) {

				// Compares whole degrees, so a heat of 68.7 selects the 68 row.
				if (Integer.parseInt(heatStr[i]) == (int) heat) {
					heatIndex = i;
				}
			}
		}

		// cool dialog
		if ("3".equals(smartTempBean.getPerimtMode())) {
			max = maxCoolTemp;
			min = minCoolTemp;

		} else {
			// Mirrors the heat case: the minimum rises to heat + deadTemp when that stays at or
			// under cool and heat is not below minCoolTemp - deadTemp.
			if (!(heat + deadTemp <= cool) || heat < minCoolTemp - deadTemp) {
				max = maxCoolTemp;
				min = minCoolTemp;

			} else {

				max = maxCoolTemp;
				min = heat + deadTemp;

			}

			if (max < min) {
				max = maxCoolTemp;
				min = minCoolTemp;
			}

		}

		if ("c".equals(tempUnit)) {
			coolStr = new String[(int) ((max - min) * 2 + 2)];
			coolStr[0] = "OFF";
			for (int i = 1; i < coolStr.length; i++) {
				coolStr[i] = String.valueOf(min + (i - 1) * 0.5);
			}

			for (int j = 0; j < coolStr.length; j++) {

				if (coolStr[j].equals("" + cool)) {
					coolIndex = j;
				}

			}

		} else {
			max = (int) max;
			min = (int) min;

			coolStr = new String[(int) ((max - min) + 2)];
			coolStr[0] = "OFF";

			for (int i = 1; i < coolStr.length; i++) {
				coolStr[i] = String.valueOf((int) min + i - 1);
			}

			for (int i = 1; i < coolStr.length; i++) {

				if (Integer.parseInt(coolStr[i]) == (int) cool) {
					coolIndex = i;
				}
			}
		}

	}

	/**
	 * Sets both check states and the year texts from the stored mode. Modes other than 0 to 3
	 * leave the checks as they are.
	 */
	private void initEventMode(HolidayItemBean holidayItem) {

		if (eventMode == 0) {

			startPerpBtn.setText(String.valueOf(holidayItem.startYear + 2000));
			endPerpBtn.setText(String.valueOf(holidayItem.endYear + 2000));

			singleCheck.setSelected(false);
			perpCheck.setSelected(false);

		} else if (eventMode == 1) {

			startPerpBtn.setText(String.valueOf(holidayItem.startYear + 2000));
			endPerpBtn.setText(String.valueOf(holidayItem.endYear + 2000));

			singleCheck.setSelected(true);
			perpCheck.setSelected(false);

		} else if (eventMode == 2) {

			startPerpBtn.setText("perpetual");
			endPerpBtn.setText("perpetual");

			singleCheck.setSelected(false);
			perpCheck.setSelected(true);

		} else if (eventMode == 3) {

			startPerpBtn.setText("perpetual");
			endPerpBtn.setText("perpetual");

			singleCheck.setSelected(true);
			perpCheck.setSelected(true);

		}

	}

	/**
	 * Loads the record for the current user and this MAC. setDataTopage reads it, so this must run
	 * first.
	 */
	@Override
	protected void getDataFromDb() {
		String[] arg = { UserInfo.UserInfo.getUserName(), mac };
		smartTempBean = db.getTSmartTemp().findOne(arg);

	}

	/**
	 * Writes the map prepared in updateWeb to the local table, keyed by MAC and user name, then
	 * leaves the page through mainHandler.
	 */
	@Override
	protected void updateDB() {
		webParam.put("MAC", mac);
		webParam.put("USER_NAME", UserInfo.UserInfo.getUserName());
		db.getTSmartTemp().update(webParam);

		mainHandler.post(new Runnable() {

			@Override
			public void run() {
				getFragmentManager().popBackStackImmediate();

			}
		});

	}

	@Override
	protected void deleteDb(Object object) {

	}

	/**
	 * The arguments must carry MAC and HOLIDAY_EVENT. A missing HOLIDAY_EVENT reads as 0 through
	 * Bundle.getInt. A missing network only shows a toast; editing still goes on.
	 */
	@Override
	protected void prepareTask() {
		isFirstLoad = false;
		if (!Util.IsHaveInternet(getActivity())) {
			Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.lang_mess_no_net),
					Toast.LENGTH_LONG).show();
		}

		Bundle bundle = getArguments();

		mac = bundle.getString("MAC");
		event = bundle.getInt("HOLIDAY_EVENT");
		type = "SMART_TEMP_HOLIDAY_FRAGMENT";

		isStartTask = false; // won't start the task
	}

	@Override
	protected void initView() {

		initItem();

		itemEvent();
	}

	/**
	 * Redraws the page when the stored temperature unit has changed. A null bean or unit throws,
	 * and that also triggers a redraw.
	 */
	@Override
	protected void exeTTask() {
		if (!bTask.isTaskContinue()) {
			return;
		}

		if (isForeRun) {
			String[] arg = { UserInfo.UserInfo.getUserName(), mac };
			SmartTempBean smartTempBean = db.getTSmartTemp().findOne(arg);

			try {
				if (!this.smartTempBean.getTempUnit().equals(smartTempBean.getTempUnit())) {
					sonHandler.sendEmptyMessage(SETDATATOPAGE);
				}

			} catch (Exception e) {
				sonHandler.sendEmptyMessage(SETDATATOPAGE);
			}

		}
	}

	/**
	 * Without a view it returns early and every view field stays null.
	 */
	private void initItem() {
		if (getView() == null) {
			return;
		}
		// Each MM field is bound to the view whose id names DD, and each DD field to the one whose
		// id names MM. All other code reaches these views only through the fields.
		startMMBtn = (TextView) getView().findViewById(R.id.startDDBtn);
		startDDBtn = (TextView) getView().findViewById(R.id.startMMBtn);
		startPerpBtn = (TextView) getView().findViewById(R.id.startPerpBtn);

		endMMBtn = (TextView) getView().findViewById(R.id.endDDBtn);
		endDDBtn = (TextView) getView().findViewById(R.id.endMMBtn);
		endPerpBtn = (TextView) getView().findViewById(R.id.endPerpBtn);

		heatSetBtn = (TextView) getView().findViewById(R.id.heatSetBtn);
		coolSetBtn = (TextView) getView().findViewById(R.id.coolSetBtn);

		holiRejectBtn = (TextView) getView().findViewById(R.id.holiRejectBtn);
		holiDelBtn = (TextView) getView().findViewById(R.id.holiDelBtn);
		holiSaveBtn = (TextView) getView().findViewById(R.id.holiSaveBtn);

		singleCheck = (TextView) getView().findViewById(R.id.singleCheck);
		perpCheck = (TextView) getView().findViewById(R.id.perpCheck);

		coolSet = getView().findViewById(R.id.coolSet);
		heatSet = getView().findViewById(R.id.heatSet);
		singleC = getView().findViewById(R.id.singleC);
		perpC = getView().findViewById(R.id.perpC);
	}

	private void itemEvent() {

		buttonEvent();

		backEvent();

		checkEvent();

	}

	/**
	 * Each check row toggles its check, recomputes eventMode, then resets both dates to today
	 * through changeEventMode.
	 */
	private void checkEvent() {

		singleC.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				singleCheck.setSelected(!singleCheck.isSelected());

				updEventMode();

				changeEventMode();

			}

		});

		perpC.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				perpCheck.setSelected(!perpCheck.isSelected());

				updEventMode();

				changeEventMode();

			}

		});

	}

	/**
	 * 改变事件模式
	 */
	private void changeEventMode() {

		// Discards any picked dates: both dates become today, zero padded, with the year or
		// "perpetual" depending on eventMode.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		int month = Calendar.getInstance().get(Calendar.MONTH) + 1;

		startMMBtn.setText(String.valueOf(month));
		endMMBtn.setText(String.valueOf(month));
		if (month < 10) {
			startMMBtn.setText("0" + month);
			endMMBtn.setText("0" + month);
		}

		startDDBtn.setText(String.valueOf(day));
		endDDBtn.setText(String.valueOf(day));
		if (day < 10) {
			startDDBtn.setText("0" + day);
			endDDBtn.setText("0" + day);
		}

		switch (eventMode) {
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
		}

	}

	/**
	 * 更新事件模式
	 */
	public void updEventMode() {

		// Maps the two checks to modes 0 to 3. For example, single and perpetual both selected
		// give 3.
		boolean single = singleCheck.isSelected();
		boolean perp = perpCheck.isSelected();

		if (!perp && !single) {
			eventMode = 0;
		} else if (single && !perp) {
			eventMode = 1;
		} else if (!single) {
			eventMode = 2;
		} else {
			eventMode = 3;
		}
	}

	private void buttonEvent() {

		startEvent();

		endEvent();

		tempEvent();

	}

	/**
	 * Day, month and year views all open the same start picker.
	 */
	private void startEvent() {

		startDDBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startDatePicker.show(getFragmentManager(), "datePicker");

			}
		});

		startMMBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startDatePicker.show(getFragmentManager(), "datePicker");

			}
		});

		startPerpBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startDatePicker.show(getFragmentManager(), "datePicker");

			}
		});

	}

	private void endEvent() {

		endDatePicker.setOnDateSetListener(new DatePickerFragment.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			}
		});

		// Day, month and year views all open the end picker.
		endDDBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				endDatePicker.show(getFragmentManager(), "datePicker");

			}
		});

		endMMBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				endDatePicker.show(getFragmentManager(), "datePicker");

			}
		});

		endPerpBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				endDatePicker.show(getFragmentManager(), "datePicker");

			}
		});

	}

	private void tempEvent() {

		// Each dialog rebuilds its lists first, so the range reflects the other value's latest
		// choice.
		heatSetBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				initDialog();

				new AlertDialog.Builder(getActivity()).setSingleChoiceItems(heatStr, heatIndex, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// The label and index change only when the choice differs from the current
						// label text.
						if (!heatStr[which].equals(heatSetBtn.getText())) {

							if ("c".equals(tempUnit)) {
								if (heatStr[which].equals("OFF")) {
									heatSetBtn.setText(heatStr[which]);
								} else {
									heatSetBtn.setText(
											heatStr[which] + AppContext.getContext().getString(R.string.value_temp_cen));
								}

							} else {

								if (heatStr[which].equals("OFF")) {
									heatSetBtn.setText(heatStr[which]);
								} else {
									try {
										heatSetBtn.setText((int) Float.parseFloat(heatStr[which])
												+ AppContext.getContext().getString(R.string.value_temp_fah));
									} catch (Exception e) {
									}
								}

							}

							heatIndex = which;

							heatSetBtn.setBackgroundResource(R.drawable.holiday_bg_sel);

						}
						// heat updates on every choice, including a repeat of the current one.
						if (heatStr[which].equals("OFF")) {
							// OFF is stored below the range, so setDataTopage and updateData treat
							// it as off.
							heat = minHeatTemp - 1;
						} else {
							heat = Float.parseFloat(heatStr[which]);
						}

						dialog.dismiss();

					}

				}).setNegativeButton("Cancel", null).show();

			}
		});

		coolSetBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				initDialog();

				new AlertDialog.Builder(getActivity()).setSingleChoiceItems(coolStr, coolIndex, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!coolStr[which].equals(coolSetBtn.getText())) {

							if ("c".equals(tempUnit)) {
								if (coolStr[which].equals("OFF")) {
									coolSetBtn.setText(coolStr[which]);
								} else {
									coolSetBtn.setText(
											coolStr[which] + AppContext.getContext().getString(R.string.value_temp_cen));
								}

							} else {

								if (coolStr[which].equals("OFF")) {
									coolSetBtn.setText(coolStr[which]);
								} else {
									try {
										coolSetBtn.setText((int) Float.parseFloat(coolStr[which])
												+ AppContext.getContext().getString(R.string.value_temp_fah));
									} catch (Exception e) {
									}
								}

							}

							coolIndex = which;

							coolSetBtn.setBackgroundResource(R.drawable.holiday_bg_sel);
						}

						if (coolStr[which].equals("OFF")) {
							// OFF for cool is stored above the range, at maxCoolTemp + 1.
							cool = maxCoolTemp + 1;
						} else {
							cool = Float.parseFloat(coolStr[which]);
						}

						dialog.dismiss();

					}
				}).setNegativeButton("Cancel", null).show();

			}
		});

	}

	private void backEvent() {

		// Reject leaves without saving. Save posts updateRunnable. Delete resets the views and
		// then signals sonHandler.
		holiRejectBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStackImmediate();

			}
		});

		holiSaveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mainHandler.post(updateRunnable);

			}
		});

		holiDelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startDDBtn.setBackgroundResource(R.drawable.holiday_bg);
				startMMBtn.setBackgroundResource(R.drawable.holiday_bg);
				startPerpBtn.setBackgroundResource(R.drawable.holiday_bg);

				endDDBtn.setBackgroundResource(R.drawable.holiday_bg);
				endMMBtn.setBackgroundResource(R.drawable.holiday_bg);
				endPerpBtn.setBackgroundResource(R.drawable.holiday_bg);

				heatSetBtn.setBackgroundResource(R.drawable.holiday_bg);
				coolSetBtn.setBackgroundResource(R.drawable.holiday_bg);

				// updateData and the date listeners skip these placeholders instead of parsing
				// them.
				startDDBtn.setText("DD");
				startMMBtn.setText("MM");

				endDDBtn.setText("DD");
				endMMBtn.setText("MM");

				heatSetBtn.setText("OFF");
				coolSetBtn.setText("OFF");

				sonHandler.sendEmptyMessage(DELETEDATA);

			}
		});

	}

	@Override
	protected void deleteData() {

		// Re-reads the record so the whole current list, minus this event, is sent.
		String[] arg = { UserInfo.UserInfo.getUserName(), mac };
		SmartTempBean smartTempBean = db.getTSmartTemp().findOne(arg);
		String holidayFlag = smartTempBean.getHolidayFlag();

		if (!CheckUtil.requireCheck(holidayFlag)) {
		}
		String thermFunc = smartTempBean.getThermFunc();

		if (!CheckUtil.requireCheck(thermFunc)) {
		}

		ArrayList<HolidayItemBean> beanList = Code16xParseUtil.getHolidayList(smartTempBean.getHoliday());

		// Removes only the first match; break stops the loop before the index shift matters. If
		// nothing matches, the unchanged list is still sent.
		for (int i = 0; i < beanList.size(); i++) {

			if (beanList.get(i).event == event) {
				beanList.remove(i);

				break;
			}

		}

		// Also clears this event's checked mark in shared preferences.
		SharedPreferencesUtil.getInstance(getActivity()).removeEventfromHolidayChecked(event);

		String hexStr = Code16xParseUtil.getHolidayListHexStr(beanList);

		param = new HashMap<String, String>();
		param.put("HOLIDAY", hexStr);

		paramMap = new RequestParams();
		paramMap.put(getResources().getString(R.string.param_holiday), hexStr);

		pageIsUpd = true;
		updateWeb(paramMap, param);

	}

	/**
	 * Forces single mode when start and end fall on the same day. In perpetual mode the years are
	 * ignored. Because updateData has already read the views, changeEventMode here only rewrites
	 * their text.
	 */
	private void initEventMode() {

		if (startDay == endDay && startMonth == endMonth && perpCheck.isSelected()) {

			singleCheck.setSelected(true);
			updEventMode();
			changeEventMode();
		} else if (startDay == endDay && startMonth == endMonth && startYear == endYear && !perpCheck.isSelected()) {

			singleCheck.setSelected(true);
			updEventMode();
			changeEventMode();
		}
	}

	/**
	 * Posts the MAC and the holiday hex to url_base + url_upd_device. The local update is
	 * signalled before the response, without waiting for the server.
	 */
	private void updateWeb(final RequestParams paramMap, Map<String, String> param) {

		String url = getResources().getText(R.string.url_base).toString()
				+ getResources().getText(R.string.url_upd_device).toString();

		paramMap.put(getResources().getText(R.string.param_mac).toString(), mac);

		// webParam must be set before UPDATADB is sent, because updateDB reads it.
		webParam = param;
		sonHandler.sendEmptyMessage(UPDATADB);

		HttpClientUtil.post(url, paramMap, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
				// On failure the page is redrawn if it is still in front, and pageIsUpd is
				// cleared.
				if (isForeRun) {
					sonHandler.sendEmptyMessage(SETDATATOPAGE);
				}
				BaseFragment.pageIsUpd = false;

			}
		});
	}

	@Override
	public void onStop() {
		super.onStop();

		// Stops a queued save from running after the page has stopped.
		mainHandler.removeCallbacks(updateRunnable);

	}

	/**
	 * Edits the matching item inside beanList, so encoding beanList includes the change. Without a
	 * matching item nothing is saved.
	 */
	public void updateData() {

		String[] arg = { UserInfo.UserInfo.getUserName(), mac };
		SmartTempBean smartTempBean = db.getTSmartTemp().findOne(arg);
		String holiday = smartTempBean.getHoliday();
		HolidayItemBean holidayItem = null;

		ArrayList<HolidayItemBean> beanList = Code16xParseUtil.getHolidayList(holiday);
		String holidayFlag = smartTempBean.getHolidayFlag();

		if (!CheckUtil.requireCheck(holidayFlag)) {
		}
		String thermFunc = smartTempBean.getThermFunc();

		if (!CheckUtil.requireCheck(thermFunc)) {
		}

		for (int i = 0; i < beanList.size(); i++) {

			if (beanList.get(i).event == event) {
				holidayItem = beanList.get(i);
			}

		}

		if (holidayItem != null) {

			checkToday(holidayItem);

			if (!"DD".equals(startDDBtn.getText().toString())) {
				// Zero-padded text parses directly, e.g. "03" gives 3.
				holidayItem.startDay = Integer.parseInt(startDDBtn.getText().toString());
			}
			if (!"MM".equals(startMMBtn.getText().toString())) {
				holidayItem.startMonth = Integer.parseInt(startMMBtn.getText().toString());
			}

			if (!"DD".equals(endDDBtn.getText().toString())) {
				holidayItem.endDay = Integer.parseInt(endDDBtn.getText().toString());
			}
			if (!"MM".equals(endMMBtn.getText().toString())) {
				holidayItem.endMonth = Integer.parseInt(endMMBtn.getText().toString());
			}

			if (!"OFF".equals(heatSetBtn.getText().toString())) {
				// Drops the last character, the unit suffix added by setDataTopage and the
				// dialogs. This assumes the suffix is one character long.
				holidayItem.heatingTemperature = Float.parseFloat(
						heatSetBtn.getText().toString().substring(0, heatSetBtn.getText().toString().length() - 1));
			} else {
				holidayItem.heatingTemperature = minHeatTemp - 1;
			}

			if (!"OFF".equals(coolSetBtn.getText().toString())) {
				holidayItem.coolTemperature = Float.parseFloat(
						coolSetBtn.getText().toString().substring(0, coolSetBtn.getText().toString().length() - 1));
			} else {
				holidayItem.coolTemperature = maxCoolTemp + 1;
			}

			try {
				// "2024".substring(2, 4) gives 24. "perpetual" gives "rp", which fails to parse,
				// so the current year offset is used.
				holidayItem.startYear = Integer
						.parseInt(startPerpBtn.getText().toString().substring(2, 4));

			} catch (Exception e) {
				holidayItem.startYear = Calendar.getInstance().get(Calendar.YEAR) - 2000;
			}

			try {
				holidayItem.endYear = Integer
						.parseInt(endPerpBtn.getText().toString().substring(2, 4));

			} catch (Exception e) {
				holidayItem.endYear = Calendar.getInstance().get(Calendar.YEAR) - 2000;
			}

			initEventMode();

			// Read after initEventMode, which may have switched the mode to single.
			holidayItem.eventMode = eventMode;

			String hexStr = Code16xParseUtil.getHolidayListHexStr(beanList);

			param = new HashMap<String, String>();
			param.put("HOLIDAY", hexStr);

			paramMap = new RequestParams();
			paramMap.put(getResources().getString(R.string.param_holiday), hexStr);

			pageIsUpd = true;

			updateWeb(paramMap, param);

		}

	}

	/**
	 * Checks the stored range from 00:00:00 on the start day to 23:59:59 on the end day with
	 * Util.cheCkToday, passing the years as stored offsets.
	 */
	private boolean checkToday(HolidayItemBean holidayItem) {
		String startDateStr = Util.getDateStr(holidayItem.startYear, holidayItem.startMonth, holidayItem.startDay, "00",
				"00", "00");

		String endDateStr = Util.getDateStr(holidayItem.endYear, holidayItem.endMonth, holidayItem.endDay, "23", "59",
				"59");

		return Util.cheCkToday(startDateStr, endDateStr);
	}

	/**
	 * Reads the texts as currently shown, so a start of "03", "15" and "2024" gives "20240315",
	 * and in perpetual mode "0315".
	 */
	public String[] getTimeStrs() {

		String[] times = new String[2];

		boolean perp = perpCheck.isSelected();

		times[0] = startMMBtn.getText().toString() + startDDBtn.getText().toString();
		times[1] = endMMBtn.getText().toString() + endDDBtn.getText().toString();

		if (!perp) {

			times[0] = startPerpBtn.getText().toString() + times[0];
			times[1] = endPerpBtn.getText().toString() + times[1];
		}

		return times;
	}

}
