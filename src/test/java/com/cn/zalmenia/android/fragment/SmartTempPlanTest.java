/*
 * Drives the smart-temp thermostat's schedule, zone and holiday pages, each reached from its home
 * page. Every edit is checked against the CloudStub's fields and the row kept in the app's
 * database. Schedules and holidays travel as hex: a schedule period is five bytes (hour, minute,
 * heat and cool in half degrees, fan) and a holiday ten bytes. Expected strings are therefore
 * built by splicing the DAY and HOLIDAY constants. Dialogs are reached through ShadowDialog, and
 * cells are found by their child position in the page layouts, so the helpers depend on that
 * order. Tests proving nothing was posted run the loop for a fixed time with idle, then compare
 * strings.
 */
package com.cn.zalmenia.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.zalmenia.android.R;
import com.cn.zalmenia.android.model.beans.SmartTempBean;
import com.cn.zalmenia.android.model.db.HailinDB;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The smart-temp thermostat's schedule, zones and holidays, opened from the list through its home
 * page: a change is posted to the cloud and kept; what the pages refuse is not posted.
 */
public class SmartTempPlanTest extends AppTestCase {

	private static final String MAC = "ACCF23000002";
	/** A day of the data file's schedule: 07:00 heat 20 cool 26 fan auto, 22:00 heat 18 cool 28. */
	private static final String DAY = "07002834001600243800";
	/** The data file's holiday: event 0, 07/01/2030 to 07/10/2030, heat 16, cool 30. */
	private static final String HOLIDAY = "000001071e0a071e203c";

	private Map<String, String> fields() {
		return cloud.thermostats.get(MAC).fields;
	}

	private SmartTempBean kept() {
		return new HailinDB(activity).getTSmartTemp().findOne(new String[] { "demo@example.com", MAC });
	}

	/** Logs in, taps the smart-temp row, then the home page's button. */
	private void open(int button, Class<? extends Fragment> page) {
		// Waits only for the home fragment, not its values, before tapping the button.
		openDevice(MAC);
		waitFor("the home page", () -> top() instanceof SmartTempHomeFragment);
		click(button);
		waitFor(page.getSimpleName(), () -> page.isInstance(top()));
	}

	/** Picks an entry of the single-choice dialog in front. */
	private void choose(String entry) {
		// Idles first so the dialog opened by the last tap is showing; entries are compared as the
		// adapter's strings, e.g. "21.0".
		ShadowLooper.idleMainLooper();
		ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < items.getCount(); i++) {
			if (entry.equals(items.getItemAtPosition(i))) {
				// Fires the list's item-click listener, as a tap on that row would.
				items.performItemClick(null, i, i);
				return;
			}
		}
		// Fails when the entry is missing, rather than choosing nothing.
		throw new AssertionError("no entry " + entry);
	}

	/** Sunday's period, its time (0) or heat (1) cell. */
	private TextView period(int period, int cell) {
		// scheduleLayout holds one row per period of the day shown; a row's child 0 is the time,
		// and child 1 groups the value cells, so cell 1 is that group's first child.
		LinearLayout row = (LinearLayout) ((LinearLayout) view(R.id.scheduleLayout)).getChildAt(period);
		return (TextView) (cell == 0 ? row.getChildAt(0) : ((LinearLayout) row.getChildAt(1)).getChildAt(cell - 1));
	}

	@Test
	public void scheduleSavedIsPostedAndKept() {
		open(R.id.scheduleBtn, SmartTempScheduleFragment.class);
		// Shows Sunday, the first day in the week's hex, so only the first 20 characters can
		// change.
		click(R.id.sunTxt);
		waitFor("the schedule", () -> period(0, 1).getText().length() > 0);
		period(0, 1).performClick();
		// 21.0 is 42 half degrees, 0x2a, replacing DAY's 0x28 (20.0) in the first period's heat
		// byte.
		choose("21.0");
		click(R.id.scheSaveBtn);
		// Sunday becomes 07:00 heat 2a, cool 34, fan 00, followed by DAY's second period; the
		// other six days stay as DAY.
		String schedule = "07002a34001600243800" + DAY + DAY + DAY + DAY + DAY + DAY;
		waitFor("the schedule posted and kept", () -> top() instanceof SmartTempHomeFragment
				&& schedule.equals(fields().get("schedule")) && schedule.equals(kept().getSchedule()));
	}

	@Test
	public void scheduleWithTwoPeriodsAtOneTimeIsNotPosted() {
		open(R.id.scheduleBtn, SmartTempScheduleFragment.class);
		click(R.id.sunTxt);
		waitFor("the schedule", () -> period(1, 0).getText().length() > 0);
		period(1, 0).performClick();
		ShadowLooper.idleMainLooper();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Puts the second period at 07:00, the same time as the first; the page marks the clash by
		// selecting the time cell.
		picker.updateTime(7, 0);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(period(1, 0).isSelected());
		// The save is refused: after 30 steps of 100 ms, the schedule page is still in front and
		// the stub keeps the data file's week.
		click(R.id.scheSaveBtn);
		idle(30);
		assertTrue(top() instanceof SmartTempScheduleFragment);
		assertEquals(DAY + DAY + DAY + DAY + DAY + DAY + DAY, fields().get("schedule"));
	}

	@Test
	public void scheduleShowsFourPeriodsOnceTheThermostatKeepsFour() {
		open(R.id.scheduleBtn, SmartTempScheduleFragment.class);
		LinearLayout names = view(R.id.tNameLayout);
		// While the stub gives two periods a day, the third period name is INVISIBLE.
		waitFor("two periods", () -> names.getChildAt(2).getVisibility() == View.INVISIBLE);
		// Holds the stub's monitor while both fields change, so any reader that locks on the stub
		// sees them together; the new week has four periods a day.
		synchronized (cloud) {
			fields().put("therm_func", "2");
			fields().put("schedule", new String(new char[7]).replace("\0", "07002834001600243800" + DAY));
		}
		// The open page picks up the change without being reopened; the wait ends once the third
		// and fourth names and the fourth row are visible.
		waitFor("four periods", () -> names.getChildAt(2).getVisibility() == View.VISIBLE
				&& names.getChildAt(3).getVisibility() == View.VISIBLE && period(3, 0).getVisibility() == View.VISIBLE);
		assertEquals("Wake", ((TextView) ((LinearLayout) names.getChildAt(0)).getChildAt(0)).getText().toString());
	}

	/** A zone's name (row 0) or temperature (row 1) cell; zones go three to a line. */
	private TextView zone(int zone, int row) {
		LinearLayout line = (LinearLayout) ((LinearLayout) view(R.id.zoneLinearLayout)).getChildAt(zone / 3);
		return (TextView) ((LinearLayout) line.getChildAt(row)).getChildAt(zone % 3);
	}

	@Test
	public void zoneTurnedOnIsPostedAndKept() {
		open(R.id.zoneBtn, SmartTempZoneFragment.class);
		// Zone 3 is named Study once the data file's zones have loaded.
		waitFor("the zones", () -> "Study".equals(zone(3, 0).getText().toString()));
		assertEquals("22.0℃", zone(1, 1).getText().toString());
		zone(3, 0).performClick();
		// Zones 0 and 1 were on (3); zone 3 adds 8.
		waitFor("the zones posted and kept", () -> "11".equals(fields().get("zone_pilot"))
				&& "11".equals(kept().getZonePilot()));
		// The sensing mask, zone_partion, stays "1" when a name is tapped.
		assertEquals("1", fields().get("zone_partion"));
	}

	@Test
	public void zoneChangeRefusedByTheCloudIsNotKept() {
		open(R.id.zoneBtn, SmartTempZoneFragment.class);
		waitFor("the zones", () -> "Study".equals(zone(3, 0).getText().toString()));
		cloud.users.get("demo@example.com").token = "expired";
		zone(3, 0).performClick();
		// The page selects the zone at once, before the post returns.
		assertTrue(zone(3, 0).isSelected());
		// After the refusal the page redraws from the kept zone_pilot 3, bits 0 and 1, so zone 3
		// is off again.
		waitFor("the stored zones drawn again", () -> !zone(3, 0).isSelected());
		assertEquals("3", kept().getZonePilot());
	}

	@Test
	public void lastSensingZoneStaysOn() {
		open(R.id.zoneBtn, SmartTempZoneFragment.class);
		// Row 0 is a zone's on/off name and row 1 its sensing cell; zone 0 starts with both
		// selected.
		waitFor("the zones", () -> zone(0, 0).isSelected() && zone(0, 1).isSelected());
		// Zone 0 is the only sensing zone: neither it nor its sensing may be turned off.
		zone(0, 0).performClick();
		assertEquals("Please select another sensing zone first", text(R.id.erro_text));
		zone(0, 1).performClick();
		// Gives any post 30 steps of 100 ms, then finds both cells still selected and both masks
		// unchanged.
		idle(30);
		assertTrue(zone(0, 0).isSelected() && zone(0, 1).isSelected());
		assertEquals("3", fields().get("zone_pilot"));
		assertEquals("1", fields().get("zone_partion"));
	}

	/** The holiday rows as listed, joined by "; ". */
	private String holidays() {
		// Joins each adapter item's toString; a missing adapter gives an empty string, which the
		// conditions treat as not loaded.
		ListAdapter rows = ((ListView) view(R.id.holidayListView)).getAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; rows != null && i < rows.getCount(); i++) {
			sb.append(i > 0 ? "; " : "").append(rows.getItem(i));
		}
		return sb.toString();
	}

	private void openHolidayPage(int id, Class<? extends Fragment> page) {
		if (id == R.id.holiAddBtn) {
			click(id);
		} else {
			// Needs more rows than the index; the isEmpty check is there because splitting ""
			// gives one element, which would let row 0 pass before anything is listed.
			waitFor("holiday row " + id, () -> holidays().split("; ").length > id && !holidays().isEmpty());
			((ListView) view(R.id.holidayListView)).performItemClick(null, id, 0);
		}
		// The page is ready once its heat button shows a value.
		waitFor(page.getSimpleName(), () -> page.isInstance(top()) && text(R.id.heatSetBtn).length() > 0);
	}

	/** The holiday pages bind the view startMMBtn (endMMBtn) as the day and startDDBtn as the month. */
	private void pickDate(int id, int year, int month, int day) {
		click(id);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The helper takes a 1-based month, and DatePickerDialog counts months from 0.
		picker.updateDate(year, month - 1, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private void saved(String holiday, String rows) {
		// Waits for the list back in front, with the same hex in the stub and the database, and
		// the rows exactly as listed.
		waitFor("the holidays posted, kept and listed", () -> top() instanceof HolidayListFragment
				&& holiday.equals(fields().get("holiday")) && holiday.equals(kept().getHoliday())
				&& rows.equals(holidays()));
	}

	@Test
	public void holidayAddedEditedAndDeleted() {
		open(R.id.holidayBtn, HolidayListFragment.class);
		// Rows read month/day/year - month/day/year, three spaces, then heat / cool.
		String first = "07/01/2030 - 07/10/2030   ";
		waitFor("the holiday", () -> (first + "16.0℃ / 30.0℃").equals(holidays()));
		openHolidayPage(R.id.holiAddBtn, SmartTempHolidayAddFragment.class);
		click(R.id.singleC);
		pickDate(R.id.startMMBtn, 2031, 8, 3);
		pickDate(R.id.endMMBtn, 2031, 8, 9);
		click(R.id.holiSaveBtn);
		// event 1, mode 0, 3.8.31 to 9.8.31, heat 5 and cool 50 (the page's first values), doubled
		String added = "010003081f09081f0a64";
		String second = "; 08/03/2031 - 08/09/2031   5.0℃ / 50.0℃";
		// The new holiday is appended after the stored one and listed second.
		saved(HOLIDAY + added, first + "16.0℃ / 30.0℃" + second);

		openHolidayPage(0, SmartTempHolidayFragment.class);
		click(R.id.heatSetBtn);
		choose("18.0");
		click(R.id.holiSaveBtn);
		// Only the heat byte changes: 0x24 is 36 half degrees, 18.0, where 0x20 was 16.0.
		String edited = "000001071e0a071e243c";
		saved(edited + added, first + "18.0℃ / 30.0℃" + second);

		openHolidayPage(1, SmartTempHolidayFragment.class);
		// Deleting row 1 leaves only the edited holiday in the stub, the database and the list.
		click(R.id.holiDelBtn);
		saved(edited, first + "18.0℃ / 30.0℃");
	}

	@Test
	public void holidayRemovedElsewhereWhileItsPageIsAway() {
		open(R.id.holidayBtn, HolidayListFragment.class);
		openHolidayPage(0, SmartTempHolidayFragment.class);
		// The same holiday, with its event byte set to 01.
		String other = "01" + HOLIDAY.substring(2);
		synchronized (cloud) {
			fields().put("holiday", other);
		}
		// Away and back: the list behind the page brings the change; away and back again.
		controller.pause().stop().restart().resume();
		waitFor("the change kept", () -> other.equals(kept().getHoliday()));
		controller.pause().stop().restart().resume();
		// After the second return the page is redrawn from what is kept, and its heat button reads
		// OFF.
		waitFor("the page drawn from today", () -> "OFF".equals(text(R.id.heatSetBtn)));
	}

	@Test
	public void holidayEndingBeforeItStartsAndThirtyFirstHoliday() {
		StringBuilder stored = new StringBuilder();
		// Twenty-nine holidays, events 0x00 to 0x1c, each with the data file's dates and
		// setpoints.
		for (int event = 0; event < 29; event++) {
			stored.append(String.format("%02x", event)).append(HOLIDAY.substring(2));
		}
		synchronized (cloud) {
			fields().put("holiday", stored.toString());
		}
		open(R.id.holidayBtn, HolidayListFragment.class);
		waitFor("29 holidays", () -> holidays().split("; ").length == 29);
		openHolidayPage(R.id.holiAddBtn, SmartTempHolidayAddFragment.class);
		click(R.id.singleC);
		pickDate(R.id.startMMBtn, 2031, 8, 9);
		// Sets an end of 3 August, before the chosen start of 9 August.
		pickDate(R.id.endMMBtn, 2031, 8, 3);
		// An end before the start pulls the start back onto it.
		assertEquals("08/03/2031", text(R.id.startDDBtn) + "/" + text(R.id.startMMBtn) + "/" + text(R.id.startPerpBtn));
		click(R.id.holiSaveBtn);
		// The 30th: event 29 (0x1d), one day (mode 1).
		String thirty = stored + "1d0103081f03081f0a64";
		waitFor("the 30th holiday posted", () -> top() instanceof HolidayListFragment
				&& thirty.equals(fields().get("holiday")));
		openHolidayPage(R.id.holiAddBtn, SmartTempHolidayAddFragment.class);
		// A 31st holiday is refused: the add page stays in front, and the stub keeps the thirty.
		click(R.id.holiSaveBtn);
		idle(30);
		assertTrue(top() instanceof SmartTempHolidayAddFragment);
		assertEquals(thirty, fields().get("holiday"));
	}

	/** Lets the app run for steps x 100 ms, long enough for a post that should not come. */
	private void idle(int steps) {
		// No condition here: each step sleeps 15 ms of real time so other threads can run, then
		// moves the simulated clock 100 ms; idle(30) covers three simulated seconds.
		for (int i = 0; i < steps; i++) {
			try {
				Thread.sleep(15);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
	}
}
