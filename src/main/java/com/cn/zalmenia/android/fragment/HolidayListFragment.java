package com.cn.zalmenia.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.zalmenia.android.R;
import com.cn.zalmenia.android.model.beans.HolidayItemBean;
import com.cn.zalmenia.android.model.beans.SmartTempBean;
import com.cn.zalmenia.android.util.Code16xParseUtil;
import com.cn.zalmenia.android.util.Constants;
import com.cn.zalmenia.android.util.UserInfo;

import java.util.ArrayList;

/**
 * Lists the holidays of the thermostat given by "MAC", as its holiday field holds them. The add
 * button opens SmartTempHolidayAddFragment; a row opens SmartTempHolidayFragment on its event, to
 * edit or delete it.
 */
public class HolidayListFragment extends BaseFragment {

	private ListView holidayListView;
	private TextView holiListBackBtn;
	private TextView holiAddBtn;

	private SmartTempBean smartTempBean;
	private ArrayList<HolidayItemBean> beanList = new ArrayList<HolidayItemBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.holiday_list_fragment, container, false);

	}

	@Override
	protected void prepareTask() {
		mac = getArguments().getString("MAC");
	}

	@Override
	protected void initView() {
		holidayListView = (ListView) getView().findViewById(R.id.holidayListView);
		holiListBackBtn = (TextView) getView().findViewById(R.id.holiListBackBtn);
		holiAddBtn = (TextView) getView().findViewById(R.id.holiAddBtn);

		holiListBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStackImmediate();
			}
		});

		holiAddBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				redirectPage(new SmartTempHolidayAddFragment(), getArguments(),
						Constants.SMART_TEMP_HOLIDAY_ADD_FRAGMENT);
			}
		});

		holidayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("MAC", mac);
				bundle.putInt("HOLIDAY_EVENT", beanList.get(position).event);
				redirectPage(new SmartTempHolidayFragment(), bundle, Constants.SMART_TEMP_HOLIDAY_FRAGMENT);
			}
		});
	}

	@Override
	protected void getDataFromDb() {
		String[] arg = { UserInfo.UserInfo.getUserName(), mac };
		smartTempBean = db.getTSmartTemp().findOne(arg);
	}

	@Override
	protected void setDataTopage() {
		beanList = Code16xParseUtil.getHolidayList(smartTempBean.getHoliday());
		boolean fah = "f".equals(smartTempBean.getTempUnit());

		ArrayList<String> rows = new ArrayList<String>();
		for (HolidayItemBean item : beanList) {
			rows.add(getDate(item.startMonth, item.startDay, item.startYear, item.eventMode) + " - "
					+ getDate(item.endMonth, item.endDay, item.endYear, item.eventMode) + "   "
					+ getTemp(item.heatingTemperature, fah) + " / " + getTemp(item.coolTemperature, fah));
		}
		holidayListView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
	}

	/**
	 * Month/day, and the year (kept as an offset from 2000) unless the holiday comes back every
	 * year (event modes 2 and 3).
	 */
	private String getDate(int month, int day, int year, int eventMode) {
		String date = (month < 10 ? "0" + month : String.valueOf(month)) + "/"
				+ (day < 10 ? "0" + day : String.valueOf(day));
		return eventMode >= 2 ? date : date + "/" + (year + 2000);
	}

	/**
	 * A setpoint outside 5 to 50 (41 to 122 in Fahrenheit) is the value the holiday pages keep for
	 * OFF.
	 */
	private String getTemp(float temp, boolean fah) {
		if (fah) {
			return temp < 41 || temp > 122 ? "OFF" : (int) temp + getString(R.string.value_temp_fah);
		}
		return temp < 5 || temp > 50 ? "OFF" : temp + getString(R.string.value_temp_cen);
	}

	@Override
	protected void exeTTask() {
		if (bTask.isTaskContinue() && isForeRun) {
			sonHandler.sendEmptyMessage(SETDATATOPAGE);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Shown again when the add or edit page closes: draws what that page kept at once.
		if (hidden) {
			removeMessages();
		} else {
			sonHandler.sendEmptyMessage(SETDATATOPAGE);
			sonHandler.post(runnable);
		}
		super.onHiddenChanged(hidden);
	}

	/**
	 * Hides rather than replaces, so this page keeps its state for the back stack.
	 */
	private void redirectPage(Fragment fragment, Bundle bundle, String tag) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.back_left_in, R.anim.back_right_out);
		fragment.setArguments(bundle);
		transaction.hide(this);
		transaction.add(R.id.fragment_container, fragment, tag);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	protected void updateDB() {
	}

	@Override
	protected void deleteDb(Object obj) {
	}

	@Override
	protected void deleteData() {
	}

}
