package com.cn.zalmenia.android.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.cn.zalmenia.android.R;
import com.cn.zalmenia.android.fragment.LoginFragment;

/**
 * The one activity: each page is a fragment in fragment_container, starting at log-in.
 */
public class MainActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, new LoginFragment()).commit();
		}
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
