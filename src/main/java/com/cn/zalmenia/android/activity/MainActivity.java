package com.cn.zalmenia.android.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cn.zalmenia.android.R;
import com.cn.zalmenia.android.fragment.LoginFragment;
import com.cn.zalmenia.android.fragment.PasswordChangeFragment;
import com.cn.zalmenia.android.util.UserInfo;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * The one activity: each page is a fragment in fragment_container, starting at log-in.
 */
public class MainActivity extends AppCompatActivity {

	private SlidingMenu sm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, new LoginFragment()).commit();
		}
		// The side menu, opened from the device list's toolbar: the user's name and change password.
		sm = new SlidingMenu(this);
		sm.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		sm.setMenu(R.layout.slide_menu);
		sm.getMenu().findViewById(R.id.menuPwdChange).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sm.toggle();
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.fragment_container, new PasswordChangeFragment())
						.addToBackStack(null).commit();
			}
		});
	}

	/**
	 * The side menu, showing the name of the user logged in.
	 */
	public SlidingMenu getSlidingMenu() {
		((TextView) sm.getMenu().findViewById(R.id.menuUserText)).setText(UserInfo.UserInfo.getUserName());
		return sm;
	}

	/**
	 * Pages send KEYCODE_BACK with no event to go back a page.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
