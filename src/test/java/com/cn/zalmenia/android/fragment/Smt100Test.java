/*
 * Drives the SMT100 thermostat through its home page's seek bars, its mode page and its schedule
 * page. Each change is checked in the CloudStub's fields and in the row the app keeps through
 * HailinDB. A setpoint shows as two text views, joined by number. The bars are moved with
 * synthetic touch events that touch places along the bar's height. The schedule tests rebuild the
 * week's hex from DAY, four five-byte periods a day, so they depend on the current weekday and the
 * default time zone.
 */
package com.cn.zalmenia.android.fragment;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.zalmenia.android.R;
import com.cn.zalmenia.android.layout.VerticalSeekBar;
import com.cn.zalmenia.android.model.beans.Smt100Bean;
import com.cn.zalmenia.android.model.db.HailinDB;

import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The SMT100's pages, opened from its row in the list: home with its setpoint bars, mode, schedule.
 */
public class Smt100Test extends AppTestCase {

	private static final String MAC = "ACCF23000001";
	/** The week in the data file: each day 06:00 20/26, 08:00 18/28, 18:00 20/26, 22:00 16/28, fan auto. */
	private static final String DAY = "0600283400080024380012002834001600203800";

	private Map<String, String> cloudFields() {
		return cloud.thermostats.get(MAC).fields;
	}

	private Smt100Bean kept() {
		return new HailinDB(activity).gettSmt100().findOne(new String[]{"demo@example.com", MAC});
	}

	/** Logs in and taps the SMT100's row in the list. */
	private void openHome() {
		openDevice(MAC);
		// A humidity of 45% marks that the page has drawn the thermostat's data.
		waitFor("the home page", () -> top() instanceof SMT100HomeFragment && text(R.id.disHumiTxt).equals("45%"));
	}

	private static String number(ViewGroup digits) {
		// Joins the first two children's texts into the value as shown, e.g. "20.0".
		return ((TextView) digits.getChildAt(0)).getText() + ""
				+ ((TextView) digits.getChildAt(1)).getText();
	}

	private static void touch(VerticalSeekBar bar, int action, int progress) {
		// Maps progress to a y inside the padding: progress 50 on a 200 px bar with 10 px padding
		// at each end gives 10 + 180 x 0.5 = 100.
		float y = bar.getPaddingLeft() + (bar.getHeight() - bar.getPaddingLeft() - bar.getPaddingRight()) * progress / 100f;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, bar.getWidth() / 2f, y, 0);
		bar.dispatchTouchEvent(event);
		event.recycle();
		// Idles so the bar's handlers run before the next event.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void heatDraggedUpStepsToItsCeilingPushingCoolAndBothArePostedOnRelease() {
		openHome();
		VerticalSeekBar heat = view(R.id.Smt100_HeatSeekbar);
		waitFor("the bars laid out", () -> heat.getHeight() > 0);
		assertEquals("20.0", number(view(R.id.heat_tex)));
		assertEquals("26.0", number(view(R.id.cool_tex)));

		// Presses mid-bar, then slides toward the top, to progress 10 and then 5.
		touch(heat, MotionEvent.ACTION_DOWN, 50);
		touch(heat, MotionEvent.ACTION_MOVE, 10);
		touch(heat, MotionEvent.ACTION_MOVE, 5);
		// Heat stops at temp_max 35 less the deadband 2; cool is kept 2 above it.
		waitFor("heat at 33", () -> "33.0".equals(number(view(R.id.heat_tex))));
		assertEquals("35.0", number(view(R.id.cool_tex)));
		// While dragging, the name line reads Heat Set instead of the thermostat's name.
		assertEquals("Heat Set", text(R.id.disName));
		// The release posts both setpoints.
		touch(heat, MotionEvent.ACTION_UP, 5);

		waitFor("both posted", () -> "33.0".equals(cloudFields().get("temp_heat"))
				&& "35.0".equals(cloudFields().get("temp_cool")));
		// After the release the bar returns to progress 50, and the name line shows Hall again.
		waitFor("the bar back in the middle", () -> heat.getProgress() == 50 && text(R.id.disName).equals("Hall"));
		assertEquals("33.0", kept().getTemp_heat());
		assertEquals("35.0", kept().getTemp_cool());
		assertEquals("33.0", number(view(R.id.heat_tex)));
	}

	@Test
	public void coolChosenIsPostedKeptAndLeavesOnlyTheCoolBarAtHome() {
		openHome();
		click(R.id.modeBtn);
		// Mode buttons go by child index: 3 is Auto, selected at first, and 2 is Cool; fan child 1
		// is On.
		waitFor("the mode page, on Auto", () -> top() instanceof SMT100ModeFragment
				&& ((ViewGroup) view(R.id.smt100ModeLayout)).getChildAt(3).isSelected());
		((ViewGroup) view(R.id.smt100ModeLayout)).getChildAt(2).performClick();
		((ViewGroup) view(R.id.smt100FanLayout)).getChildAt(1).performClick();
		// Cool posts equip_mode 4 and fan on posts fan_speed 4.
		waitFor("cool and fan on posted", () -> "4".equals(cloudFields().get("equip_mode"))
				&& "4".equals(cloudFields().get("fan_speed")));
		waitFor("both kept", () -> "4".equals(kept().getEquip_mode()) && "4".equals(kept().getFan_speed()));

		Toolbar toolbar = view(R.id.toolBar);
		// Taps every ImageButton child of the toolbar to leave the mode page.
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			if (toolbar.getChildAt(i) instanceof ImageButton) {
				toolbar.getChildAt(i).performClick();
			}
		}
		// Home then shows only the cool bar, and the mode page's homeReset flag has been cleared.
		waitFor("home with the cool bar only", () -> top() instanceof SMT100HomeFragment
				&& view(R.id.Smt100_HeatSeekbar).getVisibility() == View.INVISIBLE
				&& view(R.id.Smt100_CoolSeekBar).getVisibility() == View.VISIBLE
				&& !SMT100ModeFragment.homeReset);
	}

	/** Opens the schedule page and waits until its periods take edits. */
	private void openSchedule() {
		openHome();
		click(R.id.scheduleBtn);
		waitFor("the schedule page", () -> top() instanceof Smt100ScheduleFragment);
		Dialog before = ShadowDialog.getLatestDialog();
		// Keeps tapping the first heat cell until a new dialog opens, since cells take taps only
		// after the schedule loads; that dialog stays open for the test.
		waitFor("the heat choices", () -> {
			cell(0, 1).performClick();
			return ShadowDialog.getLatestDialog() != before;
		});
	}

	/** Period row's cell: 0 time, 1 heat, 2 cool, 3 fan. */
	private View cell(int period, int index) {
		// The list has a row per period of the day shown; child 0 is the time, and child 1 groups
		// heat, cool and fan.
		ViewGroup row = (ViewGroup) ((ViewGroup) view(R.id.smt100ScheduleList)).getChildAt(period);
		return index == 0 ? row.getChildAt(0) : ((ViewGroup) row.getChildAt(1)).getChildAt(index - 1);
	}

	private void save() {
		// Save asks for confirmation in a support AlertDialog, whose positive button confirms.
		click(R.id.saveBtn);
		((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void aHeatChosenForTodayIsSavedAsTheWeeksHex() {
		openSchedule();
		AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
		int item = 0;
		// Walks the heat choices to the 21.0 entry.
		while (!"21.0".equals(choices.getListView().getItemAtPosition(item))) {
			item++;
		}
		choices.getListView().performItemClick(null, item, item);
		save();

		// Today's first period now heats to 21 (0x2a halves); the other days are as they were.
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		// today comes from Calendar's DAY_OF_WEEK, Sunday 1 to Saturday 7, less one, so Sunday is
		// day 0, the first in the hex.
		StringBuilder week = new StringBuilder();
		for (int day = 0; day < 7; day++) {
			// Today keeps 06 00, takes 2a as heat and keeps cool 34 and fan 00, then DAY's other
			// three periods from offset 10.
			week.append(day == today ? "06002a3400" + DAY.substring(10) : DAY);
		}
		waitFor("the schedule posted", () -> week.toString().equals(cloudFields().get("schedule_ota")));
		// The post also carries the default time zone's ID.
		assertEquals(TimeZone.getDefault().getID(), cloudFields().get("schedule_ota_time_zone"));
		waitFor("the schedule kept", () -> week.toString().equals(kept().getScheduleOta()));
	}

	@Test
	public void aFahrenheitThermostatsScheduleIsInWholeFahrenheitDegrees() {
		// Each day 06:00 68/78, 08:00 64/82, 18:00 68/78, 22:00 60/82, fan auto.
		String day = "0600889c00080080a40012008890001600789400";
		// Bytes are still half degrees: 0x88 is 136, shown as 68℉, and 0x9c is 156, or 78.
		cloudFields().put("temp_unit", "f");
		cloudFields().put("temp_max", "95");
		cloudFields().put("temp_min", "41");
		cloudFields().put("temp_deadband", "4");
		cloudFields().put("schedule_ota", day + day + day + day + day + day + day);
		openSchedule();
		assertEquals("68℉", ((TextView) cell(0, 1)).getText().toString());
		ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// The last choice is the period's cool 78 less the deadband 4, giving 74; 41 is temp_min.
		assertEquals("41", choices.getItemAtPosition(1));
		assertEquals("74", choices.getItemAtPosition(choices.getCount() - 1));
	}

	@Test
	public void aPeriodSetBeforeTheOneAheadOfItIsRefused() throws Exception {
		openSchedule();
		// Closes the heat dialog that openSchedule left open.
		ShadowDialog.getLatestDialog().dismiss();
		cell(1, 0).performClick();
		ShadowLooper.idleMainLooper();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// 05:00 is before the first period's 06:00, so the second period would start ahead of it.
		picker.updateTime(5, 0);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		save();

		assertEquals("Save fail", ShadowToast.getTextOfLatestToast());
		// Sleeps in real time, then moves the clock two seconds, so any post that went out would
		// have arrived before the checks.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		String week = DAY + DAY + DAY + DAY + DAY + DAY + DAY;
		assertEquals(week, cloudFields().get("schedule_ota"));
		assertEquals(week, kept().getScheduleOta());
	}
}
