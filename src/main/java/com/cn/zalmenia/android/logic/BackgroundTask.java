package com.cn.zalmenia.android.logic;

import android.app.Activity;
import android.util.Log;

import com.cn.zalmenia.android.R;
import com.cn.zalmenia.android.model.beans.ListItemBean;
import com.cn.zalmenia.android.model.beans.SmartTempBean;
import com.cn.zalmenia.android.model.beans.Smt100Bean;
import com.cn.zalmenia.android.model.db.HailinDB;
import com.cn.zalmenia.android.model.json.Gson;
import com.cn.zalmenia.android.util.HttpClientUtil;
import com.cn.zalmenia.android.util.UserInfo;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One poll of the cloud: reads the user's devices into SQLite, then hands over to exeTask,
 * which the page uses to draw and to schedule the next poll.
 */
public abstract class BackgroundTask {

	private static final String TAG = "BackgroundTask";

	protected Activity activity;
	protected HailinDB db;
	protected String mac;
	protected String type;
	/** Cleared once the cloud refuses the user's token: the pages then stop drawing. */
	private boolean taskContinue = true;

	public BackgroundTask(Activity activity, HailinDB db, String mac, String type) {
		this.activity = activity;
		this.db = db;
		this.mac = mac;
		this.type = type;
	}

	/**
	 * Runs after every poll, whether the request succeeded or not.
	 */
	public abstract void exeTask();

	public boolean isTaskContinue() {
		return taskContinue;
	}

	public void getDataFromWeb() {
		String url = activity.getString(R.string.url_base) + activity.getString(R.string.url_device_list);
		HttpClientUtil.get(url, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
				try {
					saveDevices(response);
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
				exeTask();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
				failed(statusCode, e);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e, JSONArray errorResponse) {
				failed(statusCode, e);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
				failed(statusCode, e);
			}
		});
	}

	private void failed(int statusCode, Throwable e) {
		Log.e(TAG, String.valueOf(e), e);
		if (statusCode == 401) {
			taskContinue = false;
		}
		exeTask();
	}

	/**
	 * Adds the devices that are new, writes the columns that changed, and removes the devices
	 * that the cloud no longer lists.
	 */
	private void saveDevices(JSONArray devices) throws Exception {
		String user = UserInfo.UserInfo.getUserName();
		Set<String> macs = new HashSet<>();
		for (int i = 0; i < devices.length(); i++) {
			JSONObject jo = devices.getJSONObject(i);
			ListItemBean item = (ListItemBean) new ListItemBean().fromJson(jo);
			item.setUserName(user);
			macs.add(item.getMac());
			String[] userMac = new String[]{user, item.getMac()};
			ListItemBean old = db.getTDevice().findOne(userMac);
			if (old == null) {
				db.getTDevice().add(item);
			} else {
				Map<String, String> diff = old.differentFrom(item);
				if (diff.containsKey("DIS_DEV_NAME")) {
					diff.put("DEV_GROUP_NAME", item.getGroupName());
				}
				if (addKeys(diff, item.getMac(), user)) {
					db.getTDevice().update(diff);
				}
			}
			if (activity.getString(R.string.value_deviceid_400).equals(item.getDeviceType())) {
				Smt100Bean bean = (Smt100Bean) new Smt100Bean().fromJson(jo);
				Smt100Bean kept = db.gettSmt100().findOne(userMac);
				if (kept == null) {
					db.gettSmt100().add(bean);
				} else {
					Map<String, String> changed = kept.differentFrom(bean);
					if (addKeys(changed, item.getMac(), user)) {
						db.gettSmt100().update(changed);
					}
				}
			} else if (activity.getString(R.string.value_deviceid_775).equals(item.getDeviceType())) {
				SmartTempBean bean = (SmartTempBean) new SmartTempBean().fromJson(jo);
				// TableSmartTemp.add stores the bean's own user name (not null), unlike TableSmt100.add.
				bean.setUserName(user);
				SmartTempBean kept = db.getTSmartTemp().findOne(userMac);
				if (kept == null) {
					db.getTSmartTemp().add(bean);
				} else {
					Map<String, String> changed = kept.differentFrom(bean);
					if (addKeys(changed, item.getMac(), user)) {
						db.getTSmartTemp().update(changed);
					}
				}
			}
		}
		for (ListItemBean kept : db.getTDevice().findAll()) {
			if (!macs.contains(kept.getMac())) {
				Map<String, String> param = new HashMap<>();
				param.put("MAC", kept.getMac());
				param.put("USER_NAME", user);
				db.getTDevice().delete(param);
				db.gettSmt100().delete(param);
				db.getTSmartTemp().delete(param);
			}
		}
	}

	/**
	 * Adds the row's keys to a map of changed columns; false when nothing changed.
	 */
	private boolean addKeys(Map<String, String> diff, String mac, String user) {
		if (diff.isEmpty()) {
			return false;
		}
		diff.put("MAC", mac);
		diff.put("USER_NAME", user);
		return true;
	}
}
