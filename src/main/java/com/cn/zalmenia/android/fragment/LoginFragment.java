/*
 * Shows the log-in form, requires both fields, posts the user name and password to the cloud
 * log-in URL and, when the JSON answer carries the user type, status, token type and token, stores
 * them and replaces itself with ListRightFragment. The form's views are looked up and wired in
 * onStart, so each start rebinds them. RegisterFragment is reached through the link, pushed on the
 * back stack as "login" so back returns here.
 */
package com.cn.zalmenia.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.zalmenia.android.R;
import com.cn.zalmenia.android.model.db.HailinDB;
import com.cn.zalmenia.android.util.HttpClientUtil;
import com.cn.zalmenia.android.util.UserInfo;
import com.cn.zalmenia.android.util.Util;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class LoginFragment extends Fragment {

	private EditText userText;
	private EditText pwdText;
	private TextView messageText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.login_fragment, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		userText = (EditText) getView().findViewById(R.id.loginUserText);
		pwdText = (EditText) getView().findViewById(R.id.loginPwdText);
		messageText = (TextView) getView().findViewById(R.id.loginMessageText);
		getView().findViewById(R.id.loginBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only one message is shown at a time: a missing user name is reported before a
				// missing password.
				if (TextUtils.isEmpty(userText.getText())) {
					messageText.setText(getResources().getString(R.string.lang_mess_email_req));
				} else if (TextUtils.isEmpty(pwdText.getText())) {
					messageText.setText(getResources().getString(R.string.lang_mess_pwd_req));
				} else {
					// Clears any earlier message before the request goes out.
					messageText.setText("");
					// The user name goes through Util.replaceFullWidth; the password is sent as
					// typed.
					login(Util.replaceFullWidth(userText.getText().toString()), pwdText.getText().toString());
				}
			}
		});
		getView().findViewById(R.id.loginLinkRegister).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getFragmentManager().beginTransaction()
						.replace(R.id.fragment_container, new RegisterFragment())
						.addToBackStack("login").commit();
			}
		});
	}

	/**
	 * Asks the cloud for a token; on success keeps the user in TABLE_USER and UserInfo, and opens
	 * the device list.
	 */
	private void login(final String user, final String password) {
		String url = getResources().getString(R.string.url_base) + getResources().getString(R.string.url_login);
		RequestParams paramMap = new RequestParams();
		paramMap.put(getResources().getString(R.string.param_user_nm), user);
		paramMap.put(getResources().getString(R.string.param_password), password);
		HttpClientUtil.post(url, paramMap, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// getString throws when a key is missing, which lands in the catch below and
					// shows the exception message instead of opening the list.
					JSONObject answer = new JSONObject(new String(responseBody));
					Map<String, String> userMap = new HashMap<String, String>();
					userMap.put("USER_NAME", user);
					userMap.put("PASSWORD", password);
					// The keys of the answer come from string resources, the keys of the stored
					// row are fixed.
					userMap.put("USER_TYPE", answer.getString(getResources().getString(R.string.param_user_type)));
					userMap.put("USER_STATUS", answer.getString(getResources().getString(R.string.param_user_status)));
					userMap.put("TOKEN_TYPE", answer.getString(getResources().getString(R.string.param_token_type)));
					userMap.put("ACESS_TOKEN", answer.getString(getResources().getString(R.string.param_access_token)));
					HailinDB db = new HailinDB(getActivity());
					// delete() runs before add(), so the row written here is the one left for this
					// user table.
					db.getTUser().delete();
					db.getTUser().add(userMap);
					UserInfo.UserInfo.setUserName(user);
					UserInfo.UserInfo.setPassword(password);
					// Token type and token joined by one space; a type "Bearer" with token "xyz"
					// gives "Bearer xyz".
					UserInfo.UserInfo.setAuthority(userMap.get("TOKEN_TYPE") + " " + userMap.get("ACESS_TOKEN"));
					// Not put on the back stack, so back from the device list does not undo this
					// replace.
					getFragmentManager().beginTransaction()
							.replace(R.id.fragment_container, new ListRightFragment()).commit();
				} catch (Exception e) {
					Log.e(getClass().getName(), e.getMessage(), e);
					messageText.setText(getResources().getString(R.string.lang_mess_exception));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
				// Reached on a network error or a non-2xx status; only a generic failure message
				// is shown.
				Log.e(getClass().getName(), String.valueOf(e), e);
				messageText.setText(getResources().getString(R.string.lang_mess_login_fail));
			}
		});
	}
}
