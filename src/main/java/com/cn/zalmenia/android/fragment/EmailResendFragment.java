/*
 * Page that asks the server to resend an account email for the user name passed in the arguments,
 * then blocks further resends during a 60-second countdown. A click starts a plain thread that
 * counts secondsLeft down once a second and posts each value to the main thread through mHandler,
 * where it fills a template message. isShowing stops those posts from touching the view after
 * onStop. emailResendBl is cleared on click and set again when the count ends, and it decides
 * whether a click sends.
 */
package com.cn.zalmenia.android.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.zalmenia.android.R;
import com.cn.zalmenia.android.util.HttpClientUtil;
import com.cn.zalmenia.android.util.Util;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class EmailResendFragment extends Fragment {

	// 实时性用的变量
	private long oldTime = 0;
	private long newTime = 0;
	// 重发按钮点击的判断
	private boolean emailResendBl = true;
	// 退出
	private boolean isShowing = true;
	// 共通Handler
	private Handler mHandler = new Handler();
	// 定时器初始间隔
	private int secondsLeft = 0;
	// 邮箱重发
	private TextView emailResend;
	// 登陆重定向
	private TextView emailResLinkLoginText;
	private TextView messageText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.email_resend_fragment, container,
				false);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (!Util.IsHaveInternet(getActivity())) {
			Toast toast = Toast
					.makeText(
							getActivity().getApplicationContext(),
							getResources().getString(
									R.string.lang_mess_no_net),
							Toast.LENGTH_LONG);
			toast.show();
		}
		// 通过id获取页面的控件
		emailResend = (TextView) getView().findViewById(R.id.btn_emailResend);

		emailResLinkLoginText = (TextView) getView().findViewById(
				R.id.emailResLinkLoginText);

		messageText = (TextView) getView().findViewById(R.id.es_messageText);
		// 初始化按钮为启动状态，为了防止记录页面里面点击按钮调用功能
		emailResendBl = true;

		// Reset on every start, so a page returning to the foreground accepts clicks and shows the
		// countdown.
		isShowing = true;
		oldTime = 0;
		// 初始化定时器的时间
		secondsLeft = 0;
		// 发送按钮
		View.OnClickListener startlistener = new TimeOnclisten();
		// 页面重定向监听
		View.OnClickListener loginlistener = new View.OnClickListener() {
			public void onClick(View v) {
				redirectLogin();
			}
		};
		emailResend.setOnClickListener(startlistener);

		emailResLinkLoginText.setOnClickListener(loginlistener);
	}

	@Override
	public void onStop() {
		// Only stops UI updates; a countdown thread already running keeps counting.
		isShowing = false;
		super.onStop();
	}

	/**
	 * 重定向到登录界面
	 */
	private void redirectLogin() {
		LoginFragment f = new LoginFragment();
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.fragment_container, f);
		// Replaces this page without adding it to the back stack.
		ft.commit();
	}

	/**
	 * 邮件重新发送
	 */
	private void emailResend() {
		messageText.setText("");
		String url = getResources().getString(R.string.url_base)
				+ getResources().getString(R.string.url_email_resend);
		RequestParams paramMap = new RequestParams();
		Bundle bundle = this.getArguments();
		// The arguments must carry KEY_USER_NAME, which is sent as the only request parameter.
		String userName = bundle.getString("KEY_USER_NAME");
		paramMap.put(getResources().getString(R.string.param_user_nm), userName);
		HttpClientUtil.post(url, paramMap, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable e) {
				Log.e(getClass().getName(), e.getMessage(), e);
				// The page may have been left while the request was out.
				if (isAdded()) {
					messageText.setText(getResources().getString(R.string.lang_mess_exception));
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseString) {
				if (isAdded()) {
					messageText.setText(getResources().getString(
							R.string.lang_email_resend_msg));
				}
			}
		});

	}

	/**
	 * 时间监听
	 */
	private class TimeOnclisten implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// No second resend while the countdown runs.
			if (emailResendBl) {
				emailResendBl = false;
				// Trace: the loop makes 60 passes with 59 one-second sleeps, since no sleep
				// follows the pass that reaches 0, so resending reopens after about 59 seconds.
				secondsLeft = 60;
				new Thread(new ClassCut()).start();
				EmailResendFragment.this.emailResend();
			}
		}

	}

	/**
	 * 工作类
	 */
	class ClassCut implements Runnable {
		@Override
		public void run() {
			while (secondsLeft > 0) {
				secondsLeft--;
				// Posts stop if onStart has reset emailResendBl while this thread is still
				// counting.
				if (!emailResendBl) {
					// mHandler was created on the fragment's thread, so these posts run there and
					// may touch the views.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// secondsLeft is read when this runs, not when it was posted, so the text
							// can skip a value.
							if (secondsLeft > 0 && isShowing) {

								String strMsg = getResources().getString(
										R.string.lang_mess_delay_right);
								strMsg = strMsg.replace("{0}",
										String.valueOf(secondsLeft));

								messageText.setText(strMsg);
							}
						}
					});

				}
				try {
					if (secondsLeft > 0) {
						Thread.sleep(1000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Clears the countdown text once the count ends, but only if the page is still shown.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (isShowing) {
						oldTime = 0;
						messageText.setText("");
					}
				}
			});
			// Set after the final post, so a click is accepted again only once the countdown has
			// finished.
			emailResendBl = true;
		}

	}

}
