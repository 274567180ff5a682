/*
 * Drives the smart-temp thermostat through its home, mode and developer pages after logging in.
 * Each change is checked in two places: the thermostat's fields in the CloudStub, and the row read
 * back from the app's database through HailinDB. A test may first edit the stub's fields, such as
 * therm_func, a schedule or a lock, to shape what the pages load. It then taps views and uses
 * waitFor, because posts and database writes complete later. The refusal cases change the user's
 * token in the stub after login, then check that neither the cloud fields nor the kept row moved.
 */
package com.cn.zalmenia.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cn.zalmenia.android.R;
import com.cn.zalmenia.android.model.beans.SmartTempBean;
import com.cn.zalmenia.android.model.db.HailinDB;
import com.cn.zalmenia.android.util.ScheduleUtil;

import java.io.File;
import java.io.FileWriter;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The smart-temp thermostat's home page, opened from the list, with its mode and developer pages:
 * a change is posted to the cloud and kept; what the pages or the cloud refuse is not kept.
 */
public class SmartTempHomeTest extends AppTestCase {

	/**
	 * Key of this thermostat in cloud.thermostats and, together with the user name, of its row in
	 * the database.
	 */
	private static final String MAC = "ACCF23000002";
	/**
	 * A relative path, so it resolves against the working directory of the run.
	 */
	private static final File LOG = new File("sdcard/smartLinkLog.txt");
	/** Four periods a day, every one heat 21, cool 27, fan on, seven days. */
	private static final String SCHEDULE = new String(new char[7]).replace("\0",
			"00002a3601" + "06002a3601" + "0c002a3601" + "12002a3601");

	@After
	public void removeLog() {
		// Runs after every test, also those that never wrote the log; File.delete just returns
		// false when the file is absent.
		LOG.delete();
		// Removes the sdcard folder as well, which File.delete does only once the folder is empty.
		LOG.getAbsoluteFile().getParentFile().delete();
	}

	/**
	 * The live map behind the stub: puts made before opening a page change what the app loads, and
	 * reads show what the app posted.
	 */
	private Map<String, String> fields() {
		return cloud.thermostats.get(MAC).fields;
	}

	private SmartTempBean kept() {
		// A new HailinDB on each call, so a waitFor condition re-reads the kept row on every step;
		// the key is user name, then MAC.
		return new HailinDB(activity).getTSmartTemp().findOne(new String[] { "demo@example.com", MAC });
	}

	/** Logs in and taps the smart-temp row; the home page shows the thermostat. */
	private void openHome() {
		openDevice(MAC);
		// Waits for the heat setpoint text to be filled, not only for the fragment, since the
		// values arrive after the page is in front.
		waitFor("the home page", () -> top() instanceof SmartTempHomeFragment && text(R.id.heatTempTxt).length() > 0);
	}

	private void open(int button, Class<? extends Fragment> page) {
		openHome();
		click(button);
		waitFor(page.getSimpleName(), () -> page.isInstance(top()));
	}

	/**
	 * Waits out ms of the simulated clock, one 100 ms waitFor step at a time, so a post that must
	 * not come has time to show; idle(1000) takes about ten steps.
	 */
	private void idle(long ms) {
		long until = SystemClock.uptimeMillis() + ms;
		waitFor(ms + " ms", () -> SystemClock.uptimeMillis() >= until);
	}

	private String deg(String value) {
		// Appends the app's own unit string, so deg("21.5") matches whatever that resource holds.
		return value + activity.getString(R.string.value_temp_cen);
	}

	private int shown(int id) {
		return view(id).getVisibility();
	}

	@Test
	public void homeSetpointRaisedOffersOverrideAndTheChoiceIsPosted() {
		openHome();
		assertEquals("Desk", text(R.id.disName));
		assertEquals(deg("21.5"), text(R.id.disTempTxt));
		assertEquals("40%", text(R.id.disHumiTxt));
		assertEquals("Heat", text(R.id.equipModeTex));
		assertEquals(deg("20.0"), text(R.id.heatTempTxt));
		// One tap raises heat half a degree, 20.0 to 20.5, on screen only: the stub still holds
		// "20" until an override choice is made.
		click(R.id.heatUpBtn);
		assertEquals(deg("20.5"), text(R.id.heatTempTxt));
		// therm_func 1 (day/night) with override mode 2: 1 hr, 2 hrs or never.
		assertEquals(View.VISIBLE, shown(R.id.overrideLayout));
		assertEquals(View.VISIBLE, shown(R.id.btn2Hrs));
		assertEquals(View.VISIBLE, shown(R.id.btnNever));
		assertEquals(View.GONE, shown(R.id.btn4Hrs));
		assertEquals(View.GONE, shown(R.id.btnCancel));
		assertEquals("20", fields().get("temp_heat"));
		click(R.id.btn2Hrs);
		assertEquals(View.GONE, shown(R.id.overrideLayout));
		// Choosing 2 hrs is expected to post the new heat with override_value 1 and
		// prog_hold_value 1, compared as the exact strings the app sends.
		waitFor("the override posted and kept", () -> "20.5".equals(fields().get("temp_heat"))
				&& "1".equals(fields().get("override_value")) && "1".equals(fields().get("prog_hold_value"))
				&& "20.5".equals(kept().getTempHeat()) && "1".equals(kept().getOverrideValue()));
	}

	@Test
	public void homeCancelGoesBackToTheSchedule() {
		// therm_func 2 with a four-period schedule adds the Permanently and Cancel choices.
		fields().put("therm_func", "2");
		fields().put("schedule", SCHEDULE);
		openHome();
		click(R.id.coolDownBtn);
		assertEquals(View.VISIBLE, shown(R.id.btnPermanertly));
		// Cancel drops the manual setpoint for the schedule; every SCHEDULE period is heat 21,
		// cool 27, fan 1, so the expected values hold at any hour, with prog_hold_value back to 0.
		click(R.id.btnCancel);
		waitFor("the schedule's setpoints posted, kept and shown", () -> "21.0".equals(fields().get("temp_heat"))
				&& "27.0".equals(fields().get("temp_cool")) && "1".equals(fields().get("fan_mod"))
				&& "0".equals(fields().get("prog_hold_value")) && "27.0".equals(kept().getTempCool())
				&& deg("27.0").equals(text(R.id.coolTempTxt)));
	}

	@Test
	public void homeWithoutScheduleIsPostedAtOnceWithinLimits() {
		// Without therm_func no override is offered, so each tap is posted at once.
		fields().remove("therm_func");
		fields().put("temp_heat", "35");
		fields().put("temp_cool", "40");
		openHome();
		// 35 is the highest heat setpoint that temp_cool_max allows.
		click(R.id.heatUpBtn);
		assertEquals(deg("35.0"), text(R.id.heatTempTxt));
		// Cool goes from 40 down half a degree to 39.5, and both setpoints are posted together.
		click(R.id.coolDownBtn);
		assertEquals(View.GONE, shown(R.id.overrideLayout));
		waitFor("the setpoints posted and kept", () -> "39.5".equals(fields().get("temp_cool"))
				&& "35.0".equals(fields().get("temp_heat")) && "39.5".equals(kept().getTempCool()));
	}

	@Test
	public void homeChangeRefusedByTheCloudIsNotKept() {
		openHome();
		// Replaces the token the stub expects for this user, so the app's next post is refused.
		cloud.users.get("demo@example.com").token = "expired";
		click(R.id.heatUpBtn);
		// Choosing 1 hr sends the post; after the refusal the page redraws from the kept value,
		// and both stores still hold "20".
		click(R.id.btn1Hr);
		waitFor("the kept setpoint shown again", () -> deg("20.0").equals(text(R.id.heatTempTxt)));
		assertEquals("20", fields().get("temp_heat"));
		assertEquals("20", kept().getTempHeat());
	}

	@Test
	public void modeChosenIsPostedAndKept() {
		open(R.id.modeBtn, SmartTempModeFragment.class);
		// The mode buttons get listeners only once the page has loaded, so the clicks wait for
		// that.
		waitFor("the modes", () -> view(R.id.modeCoolBtn).hasOnClickListeners());
		assertEquals(View.GONE, shown(R.id.modeEHeatBtn));
		assertEquals(View.VISIBLE, shown(R.id.fanSpeedLayout));
		click(R.id.modeCoolBtn);
		click(R.id.fanOnBtn);
		// Cool is equip_mode 2 and fan on is fan_mod 1, in both the stub and the database.
		waitFor("cool and fan on posted and kept", () -> "2".equals(fields().get("equip_mode"))
				&& "1".equals(fields().get("fan_mod")) && "2".equals(kept().getEquipMode())
				&& "1".equals(kept().getFanMod()));
	}

	@Test
	public void modeOffGoesBackToTheSchedule() {
		fields().put("therm_func", "2");
		fields().put("schedule", SCHEDULE);
		open(R.id.modeBtn, SmartTempModeFragment.class);
		waitFor("the modes", () -> view(R.id.modeOffBtn).hasOnClickListeners());
		// Off posts equip_mode 4 and returns to the schedule: heat 21.0 from SCHEDULE at any hour,
		// prog_hold_value 0.
		click(R.id.modeOffBtn);
		waitFor("off and the schedule posted and kept", () -> "4".equals(fields().get("equip_mode"))
				&& "21.0".equals(fields().get("temp_heat")) && "0".equals(fields().get("prog_hold_value"))
				&& "21.0".equals(kept().getTempHeat()));
	}

	@Test
	public void modeOffOnHolidayKeepsTheSetpoints() {
		fields().put("therm_func", "2");
		fields().put("schedule", SCHEDULE);
		fields().put("holiday_flg", "1");
		open(R.id.modeBtn, SmartTempModeFragment.class);
		waitFor("the modes", () -> view(R.id.modeOffBtn).hasOnClickListeners());
		click(R.id.modeOffBtn);
		waitFor("off posted", () -> "4".equals(fields().get("equip_mode")));
		// Gives a setpoint post a simulated second to appear, then finds the data file's "20"
		// instead of the schedule's 21.0.
		idle(1000);
		assertEquals("20", fields().get("temp_heat"));
	}

	@Test
	public void modeLockedOrUndisplayedIsNotOffered() {
		// equip_lock 1 shows the lock and disables the modes; fan_display 1 leaves the fan row
		// INVISIBLE, still taking its space.
		fields().put("equip_lock", "1");
		fields().put("fan_display", "1");
		open(R.id.modeBtn, SmartTempModeFragment.class);
		waitFor("the lock", () -> shown(R.id.equipLoched) == View.VISIBLE);
		assertFalse(view(R.id.modeCoolBtn).isEnabled());
		assertEquals(View.INVISIBLE, shown(R.id.fanSpeedLayout));
	}

	@Test
	public void developerParameterIsPostedKeptAndTheLogShown() throws Exception {
		// Creates the folder relative to the working directory; removeLog deletes it afterwards.
		LOG.getAbsoluteFile().getParentFile().mkdirs();
		try (FileWriter out = new FileWriter(LOG)) {
			out.write("ssid sent\nthermostat ACCF23000003 joined\n");
		}
		open(R.id.developerBtn, DeveloperFragment.class);
		// Cloud parameter name, its value, then the database column the app writes once the post
		// succeeds.
		type(R.id.paramName, "temp_cool");
		type(R.id.paramValue, "24");
		type(R.id.dbParamName, "TEMP_COOL");
		click(R.id.confirm);
		waitFor("the parameter posted and kept", () -> "24".equals(fields().get("temp_cool"))
				&& "24".equals(kept().getTempCool()) && "update success".equals(ShadowToast.getTextOfLatestToast()));
		click(R.id.showLog);
		waitFor("the log", () -> top() instanceof PageFragment);
		// The page lists the file line by line with CRLF endings, so each \n written comes back as
		// \r\n.
		assertEquals("ssid sent\r\nthermostat ACCF23000003 joined\r\n", text(R.id.text));
	}

	@Test
	public void developerParameterRefusedByTheCloudIsNotKept() {
		open(R.id.developerBtn, DeveloperFragment.class);
		cloud.users.get("demo@example.com").token = "expired";
		type(R.id.paramName, "temp_cool");
		type(R.id.paramValue, "24");
		type(R.id.dbParamName, "TEMP_COOL");
		click(R.id.confirm);
		idle(1000);
		// After a simulated second the row still has the data file's cool setpoint, "26".
		assertEquals("26", kept().getTempCool());
	}
}
