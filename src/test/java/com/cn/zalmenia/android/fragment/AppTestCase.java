package com.cn.zalmenia.android.fragment;

import static org.junit.Assert.fail;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.zalmenia.android.R;
import com.cn.zalmenia.android.activity.MainActivity;
import com.cn.zalmenia.android.model.beans.ListItemBean;
import com.cn.zalmenia.android.model.beans.UserInfoBean;
import com.cn.zalmenia.android.util.ScheduleUtil;
import com.cn.zalmenia.android.util.UserInfo;
import com.cn.zalmenia.stub.CloudStub;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the app from MainActivity against the cloud stand-in, which starts once and is reset
 * before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected static CloudStub cloud;
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void startCloud() throws Exception {
		if (cloud == null) {
			try {
				cloud = new CloudStub(CloudStub.HTTP_PORT, CloudStub.SMARTLINK_PORT, CloudStub.DATA_FILE);
			} catch (java.net.BindException e) {
				throw new IllegalStateException("Another test run holds the stand-in's port: run tests in a network"
						+ " namespace of their own: unshare -n sh -c 'ip link set lo up && mvn -o ... test'", e);
			}
		} else {
			cloud.reset();
		}
		// The app keeps these in statics, which outlive a test.
		UserInfo.UserInfo = new UserInfoBean();
		BaseFragment.pageIsUpd = false;
		BaseFragment.noUpdateTime = 5;
		BaseFragment.updateHandler.removeCallbacks(BaseFragment.onUpdRunnable);
		BaseFragment.updateHandler.post(BaseFragment.onUpdRunnable);
		// ScheduleUtil keeps one instance, on the database of the test that first used it.
		Field instance = ScheduleUtil.class.getDeclaredField("scheduleUtil");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@After
	public void stopActivity() {
		if (controller != null) {
			controller.pause().stop();
		}
	}

	protected MainActivity start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		return activity;
	}

	/** Starts the app and logs in as a user of the data file; the device list is then in front. */
	protected MainActivity startLoggedIn(String user, String password) {
		start();
		type(R.id.loginUserText, user);
		type(R.id.loginPwdText, password);
		click(R.id.loginBtn);
		waitFor("the device list", () -> top() instanceof ListRightFragment);
		return activity;
	}

	/** Logs in as the data file's user and taps the list's row of the thermostat with this MAC. */
	protected void openDevice(String mac) {
		startLoggedIn("demo@example.com", "demo1234");
		ListView list = view(R.id.contentList);
		waitFor("the row of " + mac, () -> rowOf(list, mac) >= 0);
		list.performItemClick(null, rowOf(list, mac), 0);
	}

	private static int rowOf(ListView list, String mac) {
		for (int i = 0; i < list.getCount(); i++) {
			ListItemBean item = (ListItemBean) list.getItemAtPosition(i);
			if (!"1".equals(item.getItemType()) && mac.equals(item.getMac())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Lets the app run, the simulated clock moving on 100 ms a step, until the condition holds or
	 * 20 simulated seconds have passed.
	 */
	protected void waitFor(String what, Callable<Boolean> condition) {
		try {
			for (int step = 0; step < 200; step++) {
				ShadowLooper.idleMainLooper();
				if (condition.call()) {
					return;
				}
				Thread.sleep(15);
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			}
		} catch (Exception e) {
			throw new AssertionError(what, e);
		}
		fail("timed out waiting for " + what);
	}

	/** The page in front: the last visible fragment in fragment_container. */
	protected Fragment top() {
		List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
		for (int i = fragments.size() - 1; i >= 0; i--) {
			Fragment f = fragments.get(i);
			if (f.isVisible() && f.getId() == R.id.fragment_container) {
				return f;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T view(int id) {
		return (T) top().getView().findViewById(id);
	}

	protected void type(int id, String text) {
		((TextView) view(id)).setText(text);
	}

	protected void click(int id) {
		view(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	protected String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}
}
