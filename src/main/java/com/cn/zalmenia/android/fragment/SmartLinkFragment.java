package com.cn.zalmenia.android.fragment;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.zalmenia.android.R;
import com.cn.zalmenia.android.layout.AddPasswordDialog;
import com.cn.zalmenia.android.util.AppContext;
import com.cn.zalmenia.android.util.HttpClientUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SmartLink: sends the phone's Wi-Fi name and password to the thermostat that waits to join, at
 * the host and port of smart_link_host and smart_link_port. The thermostat answers with its MAC,
 * which is then added as a scanned one is. Each step goes to the log that PageFragment shows.
 */
public class SmartLinkFragment extends Fragment {

	private static final String LOG_PATH = "sdcard/smartLinkLog.txt";

	private TextView ssidText;
	private EditText pwdText;
	private TextView messageText;
	private Handler mainHandler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.smart_link_fragment, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		ssidText = (TextView) getView().findViewById(R.id.smartLinkSsidText);
		pwdText = (EditText) getView().findViewById(R.id.smartLinkPwdText);
		messageText = (TextView) getView().findViewById(R.id.smartLinkMessageText);
		// The SSID comes in quotes when it is readable text.
		WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (wifiInfo != null && wifiInfo.getSSID() != null) {
			ssidText.setText(wifiInfo.getSSID().replace("\"", ""));
		}
		getView().findViewById(R.id.smartLinkBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messageText.setText("");
				sendWifi(ssidText.getText().toString(), pwdText.getText().toString());
			}
		});
	}

	/**
	 * Sends on a thread of its own and hands the answer to the main thread.
	 */
	private void sendWifi(final String ssid, final String password) {
		final String host = getResources().getString(R.string.smart_link_host);
		final int port = Integer.parseInt(getResources().getString(R.string.smart_link_port));
		writeLog("send Wi-Fi " + ssid + " to " + host + ":" + port);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String mac = smartLink(host, port, ssid, password);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						onAnswer(mac);
					}
				});
			}
		}).start();
	}

	/**
	 * Sends "ssid=...&amp;password=..." up to ten times, a second apart, until the thermostat
	 * answers with its MAC; null when none answers.
	 */
	private String smartLink(String host, int port, String ssid, String password) {
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.setSoTimeout(1000);
			byte[] data = ("ssid=" + URLEncoder.encode(ssid, "UTF-8") + "&password="
					+ URLEncoder.encode(password, "UTF-8")).getBytes("UTF-8");
			DatagramPacket packet = new DatagramPacket(data, data.length, InetAddress.getByName(host), port);
			byte[] buf = new byte[64];
			for (int i = 0; i < 10; i++) {
				socket.send(packet);
				DatagramPacket answer = new DatagramPacket(buf, buf.length);
				try {
					socket.receive(answer);
					return new String(answer.getData(), 0, answer.getLength(), "UTF-8").trim();
				} catch (SocketTimeoutException e) {
					writeLog("no answer, send again");
				}
			}
		} catch (IOException e) {
			writeLog("send failed: " + e);
		}
		return null;
	}

	private void onAnswer(final String mac) {
		if (mac == null) {
			writeLog("no thermostat answered");
		} else {
			writeLog("thermostat " + mac + " answered");
		}
		if (!isAdded()) {
			return;
		}
		if (mac == null) {
			messageText.setText(getResources().getString(R.string.lang_mess_smart_link_fail));
			return;
		}
		messageText.setText(mac);
		AddPasswordDialog addPasswordDialog = new AddPasswordDialog(getActivity(), R.style.AddPasswordDialog);
		addPasswordDialog.setOnChoiceListener(new AddPasswordDialog.OnChoiceListener() {
			@Override
			public void onConfirm(String password) {
				addDevice(mac, password);
			}

			@Override
			public void onCancel() {
				writeLog("add " + mac + " cancelled");
			}
		});
		addPasswordDialog.show();
	}

	/**
	 * Binds the thermostat to the user as the scanned one is (url_add_device with the MAC, the add
	 * password and the time-zone id), then goes back to the list, which shows it on its next poll.
	 */
	private void addDevice(final String mac, String password) {
		String addUrl = getResources().getString(R.string.url_base)
				+ getResources().getString(R.string.url_add_device);
		RequestParams paramMap = new RequestParams();
		paramMap.put(getResources().getString(R.string.param_mac), mac);
		paramMap.put(getResources().getString(R.string.param_add_password), password);
		paramMap.put(getResources().getString(R.string.param_timezone_id), TimeZone.getDefault().getID());
		writeLog("add " + mac);
		HttpClientUtil.post(addUrl, paramMap, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				writeLog("add " + mac + ": success");
				Toast.makeText(AppContext.getContext(), "success", Toast.LENGTH_SHORT).show();
				if (isAdded()) {
					getFragmentManager().popBackStack();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				String response = responseBody == null ? String.valueOf(error) : new String(responseBody);
				writeLog("add " + mac + ": " + statusCode + " " + response);
				// "Not found" is shown as it is, as on the scan path; anything else shows "fail".
				String errorMsg = "fail";
				try {
					if ("Not found".equals(new JSONObject(response).getString("errorDescription"))) {
						errorMsg = "Not found";
					}
				} catch (JSONException e) {
					Log.e(getClass().getSimpleName(), "onFailure: " + response);
				}
				Toast.makeText(AppContext.getContext(), errorMsg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Appends a step to sdcard/smartLinkLog.txt, the path PageFragment reads (relative to the
	 * working directory, which is the root on a phone).
	 */
	private static synchronized void writeLog(String step) {
		File file = new File(LOG_PATH);
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (FileWriter writer = new FileWriter(file, true)) {
			writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + step + "\r\n");
		} catch (IOException e) {
			Log.e("SmartLinkFragment", "writeLog", e);
		}
	}
}
