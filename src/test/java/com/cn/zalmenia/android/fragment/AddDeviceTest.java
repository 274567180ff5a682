/*
 * Adds thermostats from the device list's add sheet by two paths and checks what CloudStub bound.
 * The QR path starts MipcaActivityCapture for a result, drives it by hand with a generated camera
 * frame, and hands its result back to the stopped main activity. The SmartLink path sends the
 * Wi-Fi name and password, which the cloud records, then waits for the thermostat's reply. Both
 * paths end in AddPasswordDialog, whose password decides whether the cloud binds the MAC to the
 * demo user, shown by a toast and the list.
 */
package com.cn.zalmenia.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cn.zalmenia.android.R;
import com.cn.zalmenia.android.activity.MipcaActivityCapture;
import com.cn.zalmenia.android.layout.AddPasswordDialog;
import com.cn.zalmenia.android.model.beans.ListItemBean;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Adding a thermostat from the list's add button: by scanning its QR code, and by SmartLink.
 */
public class AddDeviceTest extends AppTestCase {

	private static final String DEMO = "demo@example.com";
	/** Known to the cloud, not bound, add password 333333; the one that waits to join. */
	private static final String JOINING = "ACCF23000003";

	/**
	 * Opens the add sheet and presses one of its items; the sheet is the latest dialog shown.
	 */
	private void sheetItem(int id) {
		click(R.id.addBtn);
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	/**
	 * Scans a QR code of the text (null: goes back instead) in the scanner that the list starts,
	 * the main activity stopped meanwhile, and hands its result back to the list.
	 */
	private void scan(String text) throws Exception {
		// Granted before the item is pressed, so the scanner can open the camera.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		sheetItem(R.id.barCodeItem);
		// Robolectric only records the intent started for a result and does not launch it, so the
		// scanner is built from it here.
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The main activity stops while the scanner is in front; it is restarted before the result
		// and resumed after it.
		controller.pause().stop();
		MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, request).setup().get();
		// Robolectric's SurfaceView has a fake holder; calling surfaceCreated on its callbacks
		// lets the scanner open the camera, and the preview must then be running.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) capture.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// The scanner's private camera, read by reflection so frames can be fed to it.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		assertTrue(shadowOf(camera).isPreviewing());
		if (text == null) {
			capture.onBackPressed();
		} else {
			// A single preview frame holding the code must be enough for the scanner to decode it
			// and finish.
			shadowOf(camera).invokePreviewCallback(frame(camera.getParameters().getPreviewSize(), text));
		}
		assertTrue(capture.isFinishing());
		controller.restart();
		// The scanner's result code and intent are delivered to the main activity under the same
		// request, as the system would on return.
		shadowOf(activity).receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		controller.resume();
	}

	/** An NV21 preview frame of the camera's size: a QR code of the text, black on white. */
	private static byte[] frame(Camera.Size size, String text) throws Exception {
		// A 300 by 300 matrix drawn at the frame's top-left corner; the rest of the frame stays
		// white.
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		// NV21 is a full-size luma plane followed by a half-height chroma plane, so
		// width*height*3/2 bytes; 640x480 gives 460800.
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		for (int i = 0; i < nv21.length; i++) {
			int x = i % size.width;
			int y = i / size.width;
			boolean black = y < size.height && x < qr.getWidth() && y < qr.getHeight() && qr.get(x, y);
			// Luma 0 is black and 255 white; bytes past the luma plane (y >= height) are chroma,
			// set to 128 for no colour.
			nv21[i] = (byte) (y >= size.height ? 128 : black ? 0 : 255);
		}
		return nv21;
	}

	/**
	 * Both paths end here: the password dialog must be showing, and it is filled and confirmed.
	 */
	private void addPassword(String password) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof AddPasswordDialog && dialog.isShowing());
		((EditText) dialog.findViewById(R.id.addPasswordText)).setText(password);
		dialog.findViewById(R.id.btn_confirm).performClick();
	}

	/**
	 * True only if the list is in front and its adapter holds an item with this MAC.
	 */
	private boolean listed(String mac) {
		if (!(top() instanceof ListRightFragment)) {
			return false;
		}
		ListAdapter adapter = ((ListView) view(R.id.contentList)).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (mac.equals(((ListItemBean) adapter.getItem(i)).getMac())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Passes as soon as the latest toast has this text, including an earlier toast with the same
	 * text.
	 */
	private void waitForToast(final String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void addByQrCode() throws Exception {
		startLoggedIn(DEMO, "demo1234");
		// The joining thermostat with its right add password.
		scan(JOINING);
		addPassword("333333");
		waitForToast("success");
		assertTrue(cloud.users.get(DEMO).devices.containsKey(JOINING));
		// The cloud recorded the thermostat's time_zone as the JVM's default zone ID.
		assertEquals(TimeZone.getDefault().getID(), cloud.thermostats.get(JOINING).fields.get("time_zone"));
		waitFor("the new thermostat in the list", () -> listed(JOINING));
	}

	@Test
	public void addBySmartLink() {
		startLoggedIn(DEMO, "demo1234");
		// The Wi-Fi connection reports the SSID HomeNet, which the SmartLink page must then show.
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		shadowOf(wifiInfo).setSSID("HomeNet");
		shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
		// The relative log file is removed first, so the log read at the end holds only this run.
		new File("sdcard/smartLinkLog.txt").delete();
		sheetItem(R.id.smartWifiItem);
		waitFor("the SmartLink page", () -> top() instanceof SmartLinkFragment);
		assertEquals("HomeNet", text(R.id.smartLinkSsidText));
		// A password with a space and an ampersand, which the cloud must receive unchanged.
		type(R.id.smartLinkPwdText, "wifi pass&1");
		click(R.id.smartLinkBtn);
		waitFor("the thermostat's answer", () -> ShadowDialog.getLatestDialog() instanceof AddPasswordDialog);
		assertEquals("HomeNet", cloud.joinedSsid);
		assertEquals("wifi pass&1", cloud.joinedPassword);
		addPassword("333333");
		waitFor("the new thermostat in the list", () -> listed(JOINING));
		assertTrue(cloud.users.get(DEMO).devices.containsKey(JOINING));
		// A new PageFragment reads the log back; it must hold the thermostat's answer and the
		// add's success, and the log text is the failure message.
		String log = new PageFragment().readFromFile(0);
		assertTrue(log, log.contains("thermostat " + JOINING + " answered") && log.contains("add " + JOINING + ": success"));
	}

	/** A scan given up, an unknown MAC by either path, a wrong add password: nothing is bound. */
	@Test
	public void refusedAdds() throws Exception {
		startLoggedIn(DEMO, "demo1234");
		// Backing out of the scanner sends no MAC, so no password dialog follows.
		scan(null);
		assertFalse(ShadowDialog.getLatestDialog() instanceof AddPasswordDialog);

		// A MAC the cloud does not know gives "Not found", whatever the password.
		scan("ACCF2300FFFF");
		addPassword("123456");
		waitForToast("Not found");

		// A known MAC with a wrong password gives "fail".
		scan(JOINING);
		addPassword("000000");
		waitForToast("fail");

		// Under the cloud's lock, since the app's threads read it too, the thermostat that answers
		// SmartLink now names an unknown MAC.
		synchronized (cloud) {
			cloud.joiningMac = "ACCF2300FFFE";
		}
		sheetItem(R.id.smartWifiItem);
		waitFor("the SmartLink page", () -> top() instanceof SmartLinkFragment);
		click(R.id.smartLinkBtn);
		waitFor("the thermostat's answer", () -> ShadowDialog.getLatestDialog() instanceof AddPasswordDialog);
		addPassword("123456");
		waitForToast("Not found");
		// A refused SmartLink add leaves its page in front, and the user keeps the same two
		// devices.
		assertTrue(top() instanceof SmartLinkFragment);
		assertEquals(2, cloud.users.get(DEMO).devices.size());

		// The cloud out of reach answers nothing at all; the next test starts it anew.
		activity.onBackPressed();
		cloud.stop();
		cloud = null;
		// An earlier toast already said "fail", so only a toast shown after this count can pass.
		int shown = ShadowToast.shownToastCount();
		scan(JOINING);
		addPassword("333333");
		waitFor("the failure shown", () -> ShadowToast.shownToastCount() > shown && "fail".equals(ShadowToast.getTextOfLatestToast()));
	}
}
