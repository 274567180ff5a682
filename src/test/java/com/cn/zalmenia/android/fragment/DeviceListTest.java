/*
 * Checks the device list against CloudStub's users and thermostats, which tests change under the
 * cloud's lock while the app polls. The rows are read back as drawn, through the adapter's views,
 * into one string, so grouping, order and online text are compared in one step. waitForRows waits
 * for that string and, on timeout, fails with an equals that shows both sides. Row buttons are
 * reached by swiping a drawn row left with synthetic touch events. The side menu opens from the
 * toolbar's image button and leads to password change, whose result is checked in both the cloud
 * and the local user table.
 */
package com.cn.zalmenia.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cn.zalmenia.android.R;
import com.cn.zalmenia.android.layout.SlideCutListView;
import com.cn.zalmenia.android.logic.BackgroundThread;
import com.cn.zalmenia.android.model.db.HailinDB;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The device list (grouped by site, online first, refreshed by polling), delete, rename, and the
 * side menu: change password.
 */
public class DeviceListTest extends AppTestCase {

	private static final String DEMO = "demo@example.com";

	/** The rows as drawn: "[site]" for a title row, "name:Online" or "name:Offline" for a device. */
	private String rows() {
		// getView with no convertView inflates a fresh row for every item, so rows off screen are
		// read as well.
		SlideCutListView list = view(R.id.contentList);
		ListAdapter adapter = list.getAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			TextView group = (TextView) row.findViewById(R.id.groupNameText);
			// A row with groupNameText is a site title; a device row gives name, colon and online
			// text, e.g. "[Home] Hall:Online".
			sb.append(sb.length() > 0 ? " " : "").append(group != null ? "[" + group.getText() + "]"
					: ((TextView) row.findViewById(R.id.deviceNameText)).getText() + ":"
					+ ((TextView) row.findViewById(R.id.onlineText)).getText());
		}
		return sb.toString();
	}

	private void waitForRows(final String expected) {
		try {
			waitFor("rows " + expected, () -> top() instanceof ListRightFragment && expected.equals(rows()));
		} catch (AssertionError e) {
			assertEquals(expected, top() instanceof ListRightFragment ? rows() : String.valueOf(top()));
		}
	}

	/** The drawn row of a device, so that its buttons can be pressed. */
	private View row(String name) {
		SlideCutListView list = view(R.id.contentList);
		// Only the list's children, which are rows on screen; title rows have no deviceNameText
		// and are passed over.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = (TextView) list.getChildAt(i).findViewById(R.id.deviceNameText);
			if (text != null && text.getText().toString().equals(name)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** Drags a row to the left, farther than its buttons are wide, and lets go. */
	private void swipeLeft(View row) {
		SlideCutListView list = view(R.id.contentList);
		// Every event is at the row's vertical middle.
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Down 10 px from the right edge, ten moves 30 px apart and 10 ms apart, and up 300 px
		// left of the start, at width-310.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, list.getWidth() - 10, y, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, list.getWidth() - 10 - i * 30, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, list.getWidth() - 310, y, 0));
		// Runs the work the gesture posted to the main looper.
		ShadowLooper.idleMainLooper();
	}

	private void openMenu() {
		Toolbar toolbar = view(R.id.toolBar);
		// Each ImageButton child of the toolbar, its navigation button, is clicked, and the
		// sliding menu must then show.
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			if (toolbar.getChildAt(i) instanceof ImageButton) {
				toolbar.getChildAt(i).performClick();
			}
		}
		assertTrue(activity.getSlidingMenu().isMenuShowing());
	}

	private void menuItem(int id) {
		// Presses the item, then waits until a page other than the list is in front.
		activity.getSlidingMenu().getMenu().findViewById(id).performClick();
		waitFor("the page", () -> !(top() instanceof ListRightFragment));
	}

	@Test
	public void listGroupsBySiteOnlineFirst() {
		// Under the cloud's lock, because the app's polls read the same maps on another thread: a
		// third device under site Home, Hall offline, the new one online.
		synchronized (cloud) {
			cloud.users.get(DEMO).devices.put("ACCF23000003", "Home/Bedroom");
			cloud.thermostats.get("ACCF23000001").fields.put("isOnline", "0");
			cloud.thermostats.get("ACCF23000003").fields.put("isOnline", "1");
		}
		startLoggedIn(DEMO, "demo1234");
		// Sites come from the part before the slash, Home before Office; within Home the online
		// Bedroom comes before the offline Hall.
		waitForRows("[Home] Bedroom:Online Hall:Offline [Office] Desk:Online");
		// With devices listed, the empty-list layout is hidden.
		assertEquals(View.GONE, view(R.id.noDevLayout).getVisibility());
	}

	@Test
	public void pollingBringsCloudChangesAndRemovals() {
		startLoggedIn(DEMO, "demo1234");
		waitForRows("[Home] Hall:Online [Office] Desk:Online");
		// While the list is shown, Hall moves to site Garage and goes offline, and Desk is taken
		// from the user.
		synchronized (cloud) {
			cloud.users.get(DEMO).devices.put("ACCF23000001", "Garage/Hall");
			cloud.thermostats.get("ACCF23000001").fields.put("isOnline", "0");
			cloud.users.get(DEMO).devices.remove("ACCF23000002");
		}
		waitForRows("[Garage] Hall:Offline");
		// A poll updates the local device table as well, leaving one row.
		assertEquals(1, new HailinDB(activity).getTDevice().findAll().size());
		synchronized (cloud) {
			cloud.users.get(DEMO).devices.clear();
		}
		// A user with no devices: no rows at all, and the empty-list layout is shown.
		waitForRows("");
		assertEquals(View.VISIBLE, view(R.id.noDevLayout).getVisibility());
	}

	@Test
	public void deleteAsksThenRemovesFromCloudAndList() {
		startLoggedIn(DEMO, "demo1234");
		waitForRows("[Home] Hall:Online [Office] Desk:Online");
		// Desk's delete button is pressed without swiping; the dialog's message names the device.
		row("Desk").findViewById(R.id.deleteBtn).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.lang_dialog_del_device, "Desk"), shadowOf(dialog).getMessage().toString());
		// Cancelled, then about three simulated seconds of polling: the cloud still has both
		// devices.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(3);
		assertEquals(2, cloud.users.get(DEMO).devices.size());
		swipeLeft(row("Hall"));
		SlideCutListView list = view(R.id.contentList);
		// However far the drag went, the row rests scrolled by exactly the list's holder width.
		assertEquals(list.getMHolderWidth(), row("Hall").getScrollX());
		row("Hall").findViewById(R.id.deleteBtn).performClick();
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Confirmed: the cloud drops Hall, and both the list and the local table follow.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForRows("[Office] Desk:Online");
		assertFalse(cloud.users.get(DEMO).devices.containsKey("ACCF23000001"));
		assertEquals(1, new HailinDB(activity).getTDevice().findAll().size());
	}

	@Test
	public void rowLeftOpenOffScreenIsClosedByTouchingAnother() {
		synchronized (cloud) {
			// Twelve more MACs, ACCF23000010 to ACCF23000021, share ACCF23000003's record, so 14
			// devices and 2 site titles make 16 rows.
			for (int i = 10; i < 22; i++) {
				cloud.thermostats.put("ACCF230000" + i, cloud.thermostats.get("ACCF23000003"));
				cloud.users.get(DEMO).devices.put("ACCF230000" + i, "Office/Room " + i);
			}
		}
		startLoggedIn(DEMO, "demo1234");
		SlideCutListView list = view(R.id.contentList);
		waitFor("all rows", () -> list.getCount() == 16);
		// Quicker than a poll, which closes every row.
		ShadowLooper poller = shadowOf(BackgroundThread.getBackgrounndThread().getLooper());
		// Paused, the background looper holds its work until unPause in finally, even if a step
		// fails.
		poller.pause();
		try {
			swipeLeft(row("Hall"));
			// A frame drawn ends the row's slide.
			View screen = activity.getWindow().getDecorView();
			screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
			// Scrolls to the last item, so Hall's open row leaves the screen.
			list.setSelection(15);
			waitFor("the list's end", () -> list.getFirstVisiblePosition() > 1);
			// The second-to-last drawn row; a down then a cancel on it is the touch on another
			// row.
			View other = list.getChildAt(list.getChildCount() - 2);
			float y = other.getTop() + other.getHeight() / 2f;
			long t = SystemClock.uptimeMillis();
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_CANCEL, 10, y, 0));
		} finally {
			poller.unPause();
		}
		// Back at the top, Hall's row is drawn again and must be closed.
		list.setSelection(0);
		waitFor("Hall drawn closed", () -> list.getFirstVisiblePosition() == 0 && row("Hall").getScrollX() == 0);
	}

	@Test
	public void renameKeepsSiteAndShowsNewName() {
		startLoggedIn(DEMO, "demo1234");
		waitForRows("[Home] Hall:Online [Office] Desk:Online");
		swipeLeft(row("Hall"));
		row("Hall").findViewById(R.id.renameBtn).performClick();
		waitFor("the rename page", () -> top() instanceof DeviceRenameFragment);
		// The rename page splits "Home/Hall" into the site and the name, and shows the MAC.
		assertEquals("ACCF23000001", text(R.id.deviceIdText));
		assertEquals("Home", text(R.id.siteNameTxt));
		assertEquals("Hall", text(R.id.deviceRenameText));
		type(R.id.deviceRenameText, "Lounge");
		// Polling pauses 5 s, as after a page's own write: the list then shows what the page kept.
		BaseFragment.noUpdateTime = 0;
		click(R.id.devRenBtnConfirm);
		waitFor("the list", () -> top() instanceof ListRightFragment);
		// The local table keeps the site together with the new name.
		assertEquals("Home/Lounge", new HailinDB(activity).getTDevice().findOne(new String[]{DEMO, "ACCF23000001"}).getDeviceName());
		waitForRows("[Home] Lounge:Online [Office] Desk:Online");
		// The row slid open for its buttons is drawn closed again.
		waitFor("the row closed", () -> row("Lounge").getScrollX() == 0);
		// The cloud holds the same "Home/Lounge", checked once the list shows it.
		assertEquals("Home/Lounge", cloud.users.get(DEMO).devices.get("ACCF23000001"));
	}

	@Test
	public void changePasswordChecksThenKeepsNewOne() {
		startLoggedIn(DEMO, "demo1234");
		openMenu();
		assertEquals(DEMO, ((TextView) activity.getSlidingMenu().getMenu().findViewById(R.id.menuUserText)).getText().toString());
		menuItem(R.id.menuPwdChange);
		assertTrue(top() instanceof PasswordChangeFragment);
		type(R.id.oldPwdText, "wrong123");
		type(R.id.newPwdText, "newpass1");
		type(R.id.newPwdAgainText, "newpass1");
		click(R.id.pwdBtnChange);
		// The old password does not match the kept one, and the message shows right after click,
		// before any cloud answer.
		assertEquals(activity.getString(R.string.lang_mess_old_pwd_error), text(R.id.pwdChangeMessageText));
		type(R.id.oldPwdText, "demo1234");
		// With the cloud's password changed behind the app, the check on the app's side passes but
		// the cloud refuses, shown as the general exception message.
		cloud.users.get(DEMO).password = "changed1";
		click(R.id.pwdBtnChange);
		waitFor("the cloud's refusal", () -> text(R.id.pwdChangeMessageText).equals(activity.getString(R.string.lang_mess_exception)));
		cloud.users.get(DEMO).password = "demo1234";
		click(R.id.pwdBtnChange);
		waitFor("the change", () -> text(R.id.pwdChangeMessageText).equals(activity.getString(R.string.lang_mess_pwd_change_sucess)));
		assertEquals("newpass1", cloud.users.get(DEMO).password);
		// Both the cloud and the local user row now hold the new password.
		assertEquals("newpass1", new HailinDB(activity).getTUser().findAll().get(0).get("PASSWORD"));
		click(R.id.pwdChangeBackButton);
		assertTrue(top() instanceof ListRightFragment);

		// Left, with the dialog put away, before the cloud answers: the new password is kept all the same.
		openMenu();
		menuItem(R.id.menuPwdChange);
		type(R.id.oldPwdText, "newpass1");
		type(R.id.newPwdText, "newpass2");
		type(R.id.newPwdAgainText, "newpass2");
		// performClick without idling, as in the register test: the dialog is put away with back
		// and the page left before the answer.
		view(R.id.pwdBtnChange).performClick();
		ShadowDialog.getLatestDialog().onBackPressed();
		activity.onBackPressed();
		// The late answer still writes the new password to the local table.
		waitFor("the change kept", () -> "newpass2".equals(new HailinDB(activity).getTUser().findAll().get(0).get("PASSWORD")));
		assertEquals("newpass2", cloud.users.get(DEMO).password);
		assertTrue(top() instanceof ListRightFragment);
	}

	/** Lets the app run for some simulated seconds: polls happen. */
	private void idle(int seconds) {
		// Each waitFor step moves the clock 100 ms, so the condition turns true on step
		// seconds*10+1; for 3 seconds that is the 31st call, after 3 s have passed.
		final int[] steps = {0};
		waitFor("time", () -> ++steps[0] > seconds * 10);
	}
}
