/*
 * Registers a new account from an email and password, or upgrades the stored local account when
 * its USER_TYPE is USER_TYPE_TWO. onStart opens the local database, binds the views, shows the
 * terms text as a link that opens WebviewFragment, and wires the register button and two back
 * controls. A register press runs four checks in order and, if they all pass, shows a progress
 * dialog and posts the form to the register URL or the upgrade URL. On success the new user is
 * written to the local table and the page is replaced by EmailResendFragment. On failure, one
 * status gets its own message.
 */
package com.cn.zalmenia.android.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.zalmenia.android.R;
import com.cn.zalmenia.android.layout.CustomProgressDialog;
import com.cn.zalmenia.android.logic.BackgroundThread;
import com.cn.zalmenia.android.model.db.HailinDB;
import com.cn.zalmenia.android.util.CheckUtil;
import com.cn.zalmenia.android.util.Constants;
import com.cn.zalmenia.android.util.HttpClientUtil;
import com.cn.zalmenia.android.util.ProgressDialogUtil;
import com.cn.zalmenia.android.util.Util;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class RegisterFragment extends Fragment {

	/** 设备注册相关控件 */
	private EditText rUserText;
	private EditText rPwdText;
	private EditText rPwdAgainText;
	private TextView messageText;
	private TextView bnRegister;
	private CheckBox regArticleCheck;
	private TextView regArticleText;
	private TextView backText;
	private TextView backBtn;
	/** 用户名 */
	private String user = null;
	/** 公共Database */
	private HailinDB db;
	/** 后台线程 */
	private BackgroundThread bThread;
	/** 功能线程 */
	private Handler sonHandler;
	/** 进度条 */
	private CustomProgressDialog progressDialog = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.register_fragment, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		//手机未连上网络时给提示
		if(!Util.IsHaveInternet(getActivity())) {
			Toast.makeText(getActivity().getApplicationContext(),getResources().getString(R.string.lang_mess_no_net),Toast.LENGTH_LONG).show();
		}
		// 初始化Database处理对象、后台线程
		db = new HailinDB(getActivity());
		bThread = BackgroundThread.getBackgrounndThread();
		sonHandler = new Handler(bThread.getLooper());

		// 获取设备注册相关控件ID
		rUserText = (EditText) getView().findViewById(R.id.regUserText);
		rPwdText = (EditText) getView().findViewById(R.id.regPwdText);
		rPwdAgainText = (EditText) getView().findViewById(R.id.regPwdAgainText);
		messageText = (TextView) getView().findViewById(R.id.regMessageText);
		bnRegister = (TextView) getView().findViewById(R.id.regbtnRegister);
		regArticleCheck = (CheckBox) getView().findViewById(R.id.regArticleCheck);
		regArticleText = (TextView) getView().findViewById(R.id.regArticleText);
		backText=(TextView)getView().findViewById(R.id.backText);
		backBtn=(TextView)getView().findViewById(R.id.backBtn);
		String text = getResources().getString(R.string.lang_article_text);
		// The anchor only makes the text look like a link. Navigation comes from the click
		// listener below, not from the href.
		regArticleText.setText(Html.fromHtml("<a href=\'#\'>" + text + "</a>"));
		regArticleText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WebviewFragment fragment = new WebviewFragment();
				FragmentManager fm = getFragmentManager();
	            FragmentTransaction transaction = fm.beginTransaction();
	            transaction.replace(R.id.fragment_container, fragment);
	            // The named back-stack entry lets back return from the terms page to this form.
	            transaction.addToBackStack("register");
	            transaction.commit();
			}
		});

		// 注册按钮点击事件
		bnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (check()) {
					messageText.setText("");
					// 调用进度条并开始注册
					progressDialog = ProgressDialogUtil.getProgressDialog(getActivity());
					progressDialog.show();
					register();
				}
			}
		});

		/*返回按钮*/
		backText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both back controls pass a BACK key code to the activity's onKeyDown, so leaving
				// the page follows the activity's own handling of that key.
				getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, null);
			}
		});
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, null);
			}
		});
	}

	/**
	 * 执行注册校验
	 */
	private boolean check() {
		// The order matters because emailCheck sets user, which register() sends. Because of
		// short-circuiting, a failure in requireCheck skips emailCheck and leaves user unchanged.
		return requireCheck() && emailCheck() && passwordCheck() && articleCheck();
	}

	/**
	 * 输入框为空检查
	 */
	private boolean requireCheck() {
		if (TextUtils.isEmpty(rUserText.getText())) {
			messageText.setText(getResources().getString(R.string.lang_mess_email_req));
			return false;
		} else if (TextUtils.isEmpty(rPwdText.getText())) {
			messageText.setText(getResources().getString(R.string.lang_mess_pwd_req));
			return false;
		} else if (TextUtils.isEmpty(rPwdAgainText.getText())) {
			messageText.setText(getResources().getString(R.string.lang_mess_pwdag_req));
			return false;
		}

		return true;
	}

	/**
	 * 邮箱合法合格检查
	 */
	private boolean emailCheck() {

		// The converted text, not the raw input, is validated and later sent and stored.
		user = Util.replaceFullWidth(rUserText.getText().toString());

		if (!CheckUtil.emailCheck(user)) {
			messageText.setText(getResources().getString(R.string.lang_mess_email_valid));
			
			return false;
		}
		
		return true;
	}

	/**
	 * 密码合法合格检查
	 */
	private boolean passwordCheck() {

		if (!rPwdText.getText().toString().equals(rPwdAgainText.getText().toString())) {
			messageText.setText(getResources().getString(R.string.lang_mess_pwd_valid));
			return false;
		} else if (rPwdText.getText().toString().length() < 6 || rPwdText.getText().toString().length() > 14) {
			messageText.setText(getResources().getString(R.string.lang_mess_pwd_length));
			return false;
		}
		
		return true;
	}

	/**
	 * 是否同意条款检查
	 */
	private boolean articleCheck() {

		if (!regArticleCheck.isChecked()) {
			messageText.setText(getResources().getString(R.string.lang_mess_article_ok));
			return false;
		}
		
		return true;
	}

	/**
	 * 
	 * @Title: register
	 */
	private void register() {
		
		// Only the first row of the user table is examined. If its USER_TYPE equals USER_TYPE_TWO,
		// the request becomes an upgrade that also carries that row's name and password. A null or
		// empty list means plain registration.
		List<Map<String, String>> userInfoList = this.db.getTUser().findAll();
		boolean upgrade = false;
		String originalName = null;
		String originalPwd = null;
		if(userInfoList != null && userInfoList.size() > 0) {
			String userType = userInfoList.get(0).get("USER_TYPE");
			originalName = userInfoList.get(0).get("USER_NAME");
			originalPwd = userInfoList.get(0).get("PASSWORD");
			if(Constants.USER_TYPE_TWO.equals(userType)) {
				upgrade = true;
			}
		}
		
		RequestParams paramMap = new RequestParams();
		
		paramMap.put(getResources().getString(R.string.param_user_nm), user);
		paramMap.put(getResources().getString(R.string.param_password), rPwdText.getText().toString());
		paramMap.put(getResources().getString(R.string.param_confirm_password), rPwdAgainText.getText().toString());
		String url = "";
		// The upgrade URL also receives the original credentials; the plain register URL receives
		// only the three form fields.
		if(upgrade) {
			url = getResources().getString(R.string.url_base) + getResources().getText(R.string.url_upgrade_account).toString();
			paramMap.put(getResources().getString(R.string.param_original_username), originalName);
			paramMap.put(getResources().getString(R.string.param_original_password), originalPwd);
		} else {
			url = getResources().getString(R.string.url_base) + getResources().getText(R.string.url_register).toString();
		}
		HttpClientUtil.post(url, paramMap, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				// The new row always gets USER_TYPE_ONE and USER_STATUS_ONE. The two token columns
				// get their own names as literal text.
				Map<String, String> userMap = new HashMap<String, String>();

				userMap.put("USER_NAME", user);
				userMap.put("PASSWORD", rPwdText.getText().toString());
				userMap.put("USER_TYPE", Constants.USER_TYPE_ONE);
				userMap.put("USER_STATUS", Constants.USER_STATUS_ONE);
				userMap.put("TOKEN_TYPE", "TOKEN_TYPE");
				userMap.put("ACESS_TOKEN", "ACESS_TOKEN");
				
				// 删除用户信息
				db.getTUser().delete();
				// 添加用户信息
				db.getTUser().add(userMap);
				// The page may have been left while the request was out: the user is kept, and
				// nothing is shown.
				if (!isAdded()) {
					return;
				}
				// 切换注册成功界面，并停止进度条
				EmailResendFragment eResendFragment = new EmailResendFragment();
				Bundle nBundle = new Bundle();
				nBundle.putString("KEY_USER_NAME", user);
				eResendFragment.setArguments(nBundle);
				FragmentManager fm = getFragmentManager();
				// popBackStack is queued before the replace commit, so the pop is applied first.
				// The replace is not added to the back stack, so back does not return to this
				// form.
				fm.popBackStack();
				FragmentTransaction transaction = fm.beginTransaction();
				transaction.replace(R.id.fragment_container, eResendFragment);
				transaction.commit();



				if(progressDialog != null){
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
				// The status code is turned into a string and compared with the
				// value_code_fourZeroNine resource; any other status falls back to the generic
				// message.
				if(getResources().getString(R.string.value_code_fourZeroNine).equals(String.valueOf(statusCode))) {
					messageText.setText(getResources().getString(R.string.lang_mess_user_exist));
				} else {
					messageText.setText(getResources().getString(R.string.lang_mess_exception));
				}
				if(progressDialog != null){
					progressDialog.dismiss();
				}
			}
		});
	}
}
