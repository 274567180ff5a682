package com.cn.zalmenia.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class SharedPreferencesUtil {
	private static SharedPreferencesUtil sharedPreferencesUtil = null;
	private Context context;
	private SharedPreferences holidayChecked;
	private Set<String> eventSet;
	private SharedPreferences.Editor edit;
	private HashSet<String> events = new HashSet<String>();

	private SharedPreferencesUtil(Context context) {
		this.context = context;
		holidayChecked = context.getSharedPreferences("HolidayChecked",
				Context.MODE_PRIVATE);
		edit = holidayChecked.edit();
		// The working set is a copy of what is stored (or of the empty events set), changed here
		// and written back under "events"; the set that the preferences hand out is never changed.
		eventSet = new HashSet<String>(holidayChecked.getStringSet("events", events));
	}

	public static synchronized SharedPreferencesUtil getInstance(Context context) {

		if (sharedPreferencesUtil == null) {
			sharedPreferencesUtil = new SharedPreferencesUtil(context);
		}
		return sharedPreferencesUtil;
	}

	/**
	 * Ids are kept as decimal strings, so adding one twice stores it once. commit writes before
	 * returning.
	 */
	public void addEventToHolidayChecked(int i) {
		eventSet.add("" + i);
		edit.putStringSet("events", eventSet);
		edit.commit();
	}

	public void removeEventfromHolidayChecked(int i) {
		eventSet.remove("" + i);
		edit.putStringSet("events", eventSet);
		edit.commit();
	}

	public boolean checkedListContains(int i) {
		return eventSet.contains("" + i);
	}

	/**
	 * Stores an empty set under "events" instead of removing the key.
	 */
	public void removeAllEvents() {
		eventSet.clear();
		edit.putStringSet("events", eventSet);
		edit.commit();
	}

}
