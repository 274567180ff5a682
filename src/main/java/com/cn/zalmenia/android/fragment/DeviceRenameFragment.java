/*
 * Screen for renaming a device: it shows the MAC and splits the "site/name" display name from the
 * arguments into a fixed site label and an editable name. Confirm posts the rejoined name to the
 * server. On success a handler on the shared BackgroundThread writes the same value to the local
 * device table and pops the page; on failure the page is popped at once. A right swipe over the
 * layout, or the back label, also returns to the previous page.
 */
package com.cn.zalmenia.android.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.zalmenia.android.R;
import com.cn.zalmenia.android.logic.BackgroundThread;
import com.cn.zalmenia.android.model.db.HailinDB;
import com.cn.zalmenia.android.util.HttpClientUtil;
import com.cn.zalmenia.android.util.UserInfo;
import com.cn.zalmenia.android.util.Util;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class DeviceRenameFragment extends Fragment {
	private String mac;
	private HailinDB db;
	private Button btnConfirm;
	private TextView messageText;
	private EditText deviceName;
	private TextView devRenmBackButton;
	private BackgroundThread bThread;
	private SonHandler sonHandler;
	private TextView deviceIdText;
	private TextView siteNameTxt;
	private LinearLayout devRenmLayoutView;

	private int downX;
	private int mTouchSlop;
	private boolean isLeftMove = false;// 是否左滑标识
	private boolean isRightMove = false;// 是否右滑标识

	private final int UPDATEDB = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.device_rename, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Only warns; the page is still built and a rename can still be tried.
		if (!Util.IsHaveInternet(getActivity())) {
			Toast toast = Toast
					.makeText(
							getActivity().getApplicationContext(),
							getResources().getString(
									R.string.lang_mess_no_net),
							Toast.LENGTH_LONG);
			toast.show();
		}
		// Smallest horizontal travel, in pixels, that counts as a swipe in the touch listener
		// below.
		mTouchSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();
		deviceName = (EditText) getView().findViewById(R.id.deviceRenameText);
		btnConfirm = (Button) getView().findViewById(R.id.devRenBtnConfirm);
		messageText = (TextView) getView().findViewById(R.id.devRenMessageText);
		devRenmBackButton = (TextView) getView().findViewById(R.id.devRenmBackButton);
		devRenmLayoutView = (LinearLayout) getView().findViewById(R.id.devRenmLayoutView);
		deviceIdText = (TextView) getView().findViewById(R.id.deviceIdText);
		siteNameTxt = (TextView) getView().findViewById(R.id.siteNameTxt);
		//获得数据库实例（本地数据更新用）
		db = new HailinDB(getActivity());
		//获得页面参数（MAC、设备名）
		Bundle bundle = this.getArguments();
		mac = bundle.getString("MAC");
		deviceIdText.setText(mac);
		String disDevNm = bundle.getString("DIS_DEV_NAME");
		// Splits at the first slash and needs one: "Main/Pump/2" gives the site "Main" and the
		// name "Pump/2". With no slash, indexOf returns -1 and substring(0, -1) throws.
		int sepPon = disDevNm.indexOf("/");
		siteNameTxt.setText(disDevNm.substring(0, sepPon));
		deviceName.setText(disDevNm.substring(sepPon + 1));
		//后台进程处理
		bThread = BackgroundThread.getBackgrounndThread();
		// Uses the shared BackgroundThread's looper, so the database write runs off the main
		// thread.
		sonHandler = new SonHandler(bThread.getLooper());
		//确定按钮的点击事件
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears any earlier message before the new request.
				messageText.setText("");
				updWeb();
			}
		});

		devRenmBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				FragmentManager fm = getFragmentManager();
				// Pops this page at once, returning to whichever page put it on the back stack.
				fm.popBackStackImmediate();
			}
		});

		devRenmLayoutView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						downX = (int) event.getX();
						// Each gesture starts with both directions cleared; once set, a flag stays
						// set until the next ACTION_DOWN.
						isLeftMove = false;
						isRightMove = false;
						break;
					case MotionEvent.ACTION_UP:
						// Only a rightward swipe acts, and only on release.
						if (isRightMove) {
							FragmentManager fm = getFragmentManager();
							fm.popBackStackImmediate();
						}
						if (isLeftMove) {
						}
						break;
					case MotionEvent.ACTION_MOVE:
						float lastX = event.getX();
						// Example: with a slop of 16 and a press at x=100, a move to x=120 marks a
						// right swipe, and a move to x=80 a left one.
						if (lastX - downX > mTouchSlop) {
							isRightMove = true;
						} else if (lastX - downX < -mTouchSlop) {
							isLeftMove = true;
						}
						break;
					default:
						break;
				}
				// Returns true for every event, so this view keeps receiving the whole gesture.
				return true;
			}
		});
	}

	/**
	 * 本地数据更新
	 */
	private void updateDb() {
		Map<String, String> param = new HashMap<String, String>();
		// Kept as "site/name", as sent to the server and as onStart reads it back.
		param.put("DIS_DEV_NAME", siteNameTxt.getText().toString()+"/"+deviceName.getText().toString());
		param.put("MAC", mac);
		param.put("USER_NAME", UserInfo.UserInfo.getUserName());
		db.getTDevice().update(param);
		FragmentManager fm = getFragmentManager();
		// Off the main thread only the posted pop is allowed; popBackStackImmediate throws here.
		fm.popBackStack();
	}

	/**
	 * 服务器数据更新
	 */
	private void updWeb() {
		String url = getResources().getString(R.string.url_base)
				+ getResources().getString(R.string.url_dev_rename);
		RequestParams paramMap = new RequestParams();
		paramMap.put(getResources().getString(R.string.param_device_nm), siteNameTxt.getText().toString()+"/"+deviceName.getText().toString());
		paramMap.put(getResources().getString(R.string.param_mac), mac);
		HttpClientUtil.post(url, paramMap, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable e) {
				Log.e(getClass().getName(), e.getMessage(), e);
				// 页面重定向
				FragmentManager fm = getFragmentManager();
				// A failed request leaves both the server and the local name unchanged before
				// going back.
				fm.popBackStackImmediate();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseString) {
				// The local write and the page pop both happen on the background looper.
				sonHandler.sendEmptyMessage(UPDATEDB);
			}
		});
	}

	/**
	 * 内部类，后台线程
	 */
	private class SonHandler extends Handler {

		public SonHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case UPDATEDB:
					try {
						updateDb();
					} catch (Exception e) {
						// Logs a fixed message without the exception; the page then stays open,
						// because popBackStack follows the write in updateDb.
						Log.e(getClass().getSimpleName(), "数据库数据更新异常");
					}
					break;
			}
		}
	}
}
