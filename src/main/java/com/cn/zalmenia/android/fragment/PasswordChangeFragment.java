/*
 * Lets the current user change their password. onStart binds the views, caches the user name and
 * password from UserInfo, and wires the change button, two back controls and a right-swipe gesture
 * that pops the back stack. Pressing change runs the local checks. Only when they pass does it
 * show a progress dialog and post the old and new passwords to the server. On success the new
 * password replaces the cached one in UserInfo, in this fragment and in the local user table. On
 * failure a generic error message is shown.
 */
package com.cn.zalmenia.android.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.zalmenia.android.R;
import com.cn.zalmenia.android.layout.CustomProgressDialog;
import com.cn.zalmenia.android.model.db.HailinDB;
import com.cn.zalmenia.android.util.AppContext;
import com.cn.zalmenia.android.util.HttpClientUtil;
import com.cn.zalmenia.android.util.ProgressDialogUtil;
import com.cn.zalmenia.android.util.UserInfo;
import com.cn.zalmenia.android.util.Util;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class PasswordChangeFragment extends Fragment {

	private EditText oldPwdText;
	private EditText newPwdText;
	private EditText newPwdAgainText;
	private TextView messageText;
	private TextView bnPwdChange;
	private TextView pwdChangeBackButton;
	private String userNm;
	/**
	 * Cached password that passwordCheck compares the old-password input against; onSuccess
	 * replaces it with the new one.
	 */
	private String password;
	/**
	 * A new dialog is created on each accepted click, and either response callback dismisses it.
	 */
	private CustomProgressDialog progressDialog = null;
	private LinearLayout pwdChangeLayoutView;
	private TextView backText;
	//触摸滑动代码
	private int downX, mTouchSlop;
	/**
	 * Both flags are cleared on each ACTION_DOWN. Both can become true if the finger crosses back,
	 * and ACTION_UP then tests the right move first.
	 */
	private boolean isLeftMove = false;
	private boolean isRightMove = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.pwd_change_fragment, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		//手机未连上网络时给提示
		if(!Util.IsHaveInternet(getActivity())) {
			Toast.makeText(getActivity().getApplicationContext(),getResources().getString(R.string.lang_mess_no_net),Toast.LENGTH_LONG).show();
		}
		//触摸滑动代码
		mTouchSlop =  ViewConfiguration.get(getActivity()).getScaledTouchSlop();

		oldPwdText = (EditText) getView().findViewById(R.id.oldPwdText);
		newPwdText = (EditText) getView().findViewById(R.id.newPwdText);
		newPwdAgainText = (EditText) getView().findViewById(R.id.newPwdAgainText);
		messageText = (TextView) getView().findViewById(R.id.pwdChangeMessageText);
		pwdChangeBackButton = (TextView) getView().findViewById(R.id.pwdChangeBackButton);
		bnPwdChange = (TextView) getView().findViewById(R.id.pwdBtnChange);
		// Read once per start; userNm is the key used for the database update in onSuccess.
		userNm = UserInfo.UserInfo.getUserName();
		password = UserInfo.UserInfo.getPassword();
		pwdChangeLayoutView = (LinearLayout)getView().findViewById(R.id.pwdChangeLayoutView);
		//返回按钮
		backText=(TextView)getView().findViewById(R.id.backText);
		bnPwdChange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (check()) {
					messageText.setText("");
					progressDialog = ProgressDialogUtil.getProgressDialog(getActivity());
					progressDialog.show();
					changePwd();
				}
			}
		});

		pwdChangeBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStackImmediate();
			}
		});
		//返回按钮
		backText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStackImmediate();
			}
		});

		//触摸滑动代码
		pwdChangeLayoutView.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, final MotionEvent event) {

				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						downX = (int) event.getX();
						isLeftMove = false;
						isRightMove = false;
						break;

					case MotionEvent.ACTION_MOVE:

						// With a slop of 16 and a touch down at x=100, a move to x=117 marks a
						// right swipe and a move to x=83 marks a left swipe. Anything from 84 to
						// 116 marks nothing.
						if (event.getX() - downX > mTouchSlop) {
							//向右滑动
							isRightMove = true;

						} else if (event.getX() - downX < -mTouchSlop) {
							//向左滑动
							isLeftMove = true;
						}
						break;

					case MotionEvent.ACTION_UP:
						// Only a right swipe acts, leaving the page the same way the back controls
						// do; a left swipe has no effect.
						if (isRightMove) {
							//向右滑动进行的处理
							getFragmentManager().popBackStackImmediate();
						} else if (isLeftMove) {
							//向左滑动进行的处理
						}

						break;

				}
				// Returning true for every event keeps the whole gesture, including MOVE and UP,
				// coming to this listener.
				return true;
			}
		});
	}

	private boolean check() {
		// The && short-circuits, so checking stops at the first failing rule and messageText holds
		// only that rule's message.
		return requireCheck() && passwordCheck();
	}

	private boolean requireCheck() {
		if (TextUtils.isEmpty(oldPwdText.getText())) {
			messageText.setText(getResources().getString(R.string.lang_mess_old_pwd_req));
			return false;
		} else if (TextUtils.isEmpty(newPwdText.getText())) {
			messageText.setText(getResources().getString(R.string.lang_mess_new_pwd_req));
			return false;
		} else if (TextUtils.isEmpty(newPwdAgainText.getText())){
			messageText.setText(getResources().getString(R.string.lang_mess_pwdag_req));
			return false;
		}
		
		return true;
	}

	/**
	 * The rules are checked in this order: the new password and its repeat match, the new password
	 * differs from the old input, the old input equals the cached password, and the new password
	 * is 6 to 14 characters inclusive. For example, a 5-character new password that matches its
	 * repeat and a correct old password fails only the length rule.
	 */
	private boolean passwordCheck() {
		if (!newPwdText.getText().toString().equals(newPwdAgainText.getText().toString())) {
			messageText.setText(getResources().getString(R.string.lang_mess_pwd_valid));
			return false;
		} else if (oldPwdText.getText().toString().equals(newPwdText.getText().toString())) {
			messageText.setText(getResources().getString(R.string.lang_mess_pwd_sanme));
			return false;
		} else if(!oldPwdText.getText().toString().equals(password)) {
			messageText.setText(getResources().getString(R.string.lang_mess_old_pwd_error));
			return false;
		} else if (newPwdText.getText().toString().length() < 6 || newPwdText.getText().toString().length() > 14) {
			messageText.setText(getResources().getString(R.string.lang_mess_pwd_length));
			return false;
		}
		
		return true;
	}

	/**
	 * 
	 * @Title: changePwd
	 * @Description: 密码修改接口
	 */
	private void changePwd() {
		// The URL is the base string resource followed directly by the endpoint path resource.
		String url = getResources().getString(R.string.url_base) + getResources().getText(R.string.url_pwd_change).toString();
		RequestParams paramMap = new RequestParams();
		paramMap.put(getResources().getString(R.string.param_old_pwd), oldPwdText.getText().toString());
		paramMap.put(getResources().getString(R.string.param_new_pwd), newPwdText.getText().toString());
		HttpClientUtil.post(url, paramMap, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				
				// The new password is stored before the isAdded guard below, so it is saved even
				// when nothing can be shown.
				UserInfo.UserInfo.setPassword(newPwdText.getText().toString());
				password = newPwdText.getText().toString();
				// 更新用户信息
				Map<String, String> updateUserMap = new HashMap<String, String>();
				updateUserMap.put("USER_NAME", userNm);
				updateUserMap.put("PASSWORD", password);
				HailinDB db = new HailinDB(AppContext.getContext());
				db.getTUser().update(updateUserMap);
				// The page may have been left while the request was out: the new password is kept,
				// and nothing is shown.
				if (!isAdded()) {
					return;
				}
				// getResources() needs the fragment to be attached, which is why the guard above
				// returns before this line.
				messageText.setText(getResources().getString(R.string.lang_mess_pwd_change_sucess));
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable e) {
				Log.e(this.getClass().getName(), e.getMessage(), e); //$NON-NLS-1$
				if (!isAdded()) {
					return;
				}
				// Every failure status gets the same generic message here, unlike registration,
				// which singles out one status code.
				messageText.setText(getResources().getString(R.string.lang_mess_exception));
				if(progressDialog != null){
					progressDialog.dismiss();
				}
			}
		});
		
	}
}
