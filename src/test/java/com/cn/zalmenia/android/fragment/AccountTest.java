/*
 * Drives the account pages of MainActivity against CloudStub through AppTestCase's helpers: type,
 * click, and waitFor, which steps the simulated clock until a condition holds. Each test checks
 * both sides: which fragment is in front or what a message line shows, and what the cloud's users
 * and the local HailinDB user table kept. Checks the app makes on its own are asserted right after
 * click, because its main-looper idle has already run them. Anything that needs the cloud's answer
 * goes through waitFor.
 */
package com.cn.zalmenia.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Editable;
import android.text.TextWatcher;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cn.zalmenia.android.R;
import com.cn.zalmenia.android.model.db.HailinDB;
import com.cn.zalmenia.android.util.UserInfo;
import com.cn.zalmenia.stub.CloudStub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Start, log in, register (with its account upgrade), resend the verification e-mail, terms.
 */
public class AccountTest extends AppTestCase {

	/**
	 * top() is the last visible fragment in fragment_container, so this checks the page in front
	 * right after setup.
	 */
	@Test
	public void startsOnLogIn() {
		start();
		assertTrue(top() instanceof LoginFragment);
	}

	@Test
	public void logInKeepsUserAndTokenThenOpensList() {
		// startLoggedIn has already waited for the device list, so the checks below only look at
		// what the log-in left behind.
		startLoggedIn("demo@example.com", "demo1234");
		List<Map<String, String>> users = new HailinDB(activity).getTUser().findAll();
		// Exactly one local row: the user just logged in.
		assertEquals(1, users.size());
		assertEquals("demo@example.com", users.get(0).get("USER_NAME"));
		assertEquals("1", users.get(0).get("USER_TYPE"));
		// The token is read back from the cloud's record of this user, so the test never fixes its
		// value.
		String token = cloud.users.get("demo@example.com").token;
		assertEquals(token, users.get(0).get("ACESS_TOKEN"));
		// The in-memory authority is the same token with a "Bearer " prefix; AppTestCase renews
		// UserInfo before each test, so it can only come from this log-in.
		assertEquals("Bearer " + token, UserInfo.UserInfo.getAuthority());
	}

	@Test
	public void logInRefusesEmptyFieldsAndWrongPassword() {
		start();
		// Both fields empty: the e-mail message shows at once, with no call to the cloud.
		click(R.id.loginBtn);
		assertEquals(activity.getString(R.string.lang_mess_email_req), text(R.id.loginMessageText));
		type(R.id.loginUserText, "demo@example.com");
		// Now only the password is empty, so the message moves on to the password.
		click(R.id.loginBtn);
		assertEquals(activity.getString(R.string.lang_mess_pwd_req), text(R.id.loginMessageText));
		// Both fields filled: the request goes to the cloud, and its refusal arrives later, so
		// waitFor is needed.
		type(R.id.loginPwdText, "wrong-password");
		click(R.id.loginBtn);
		waitFor("the refusal", () -> text(R.id.loginMessageText).equals(activity.getString(R.string.lang_mess_login_fail)));
		assertTrue(top() instanceof LoginFragment);
		// A refused log-in sets no authority.
		assertNull(UserInfo.UserInfo.getAuthority());
	}

	/**
	 * The terms box is set with setChecked rather than clicked, so it ends up exactly as terms
	 * says, whatever its state before.
	 */
	private void fillRegister(String user, String password, String again, boolean terms) {
		type(R.id.regUserText, user);
		type(R.id.regPwdText, password);
		type(R.id.regPwdAgainText, again);
		((CheckBox) view(R.id.regArticleCheck)).setChecked(terms);
		click(R.id.regbtnRegister);
	}

	/**
	 * Goes from the log-in page to the register page, failing at once if the link opened anything
	 * else.
	 */
	private void openRegister() {
		start();
		click(R.id.loginLinkRegister);
		assertTrue(top() instanceof RegisterFragment);
	}

	@Test
	public void registerThenResendThenBackToLogIn() {
		openRegister();
		fillRegister("new@example.com", "secret12", "secret12", true);
		// A successful registration replaces the register page with the e-mail resend page.
		waitFor("the resend page", () -> top() instanceof EmailResendFragment);
		// The cloud kept the password as typed and sent one verification e-mail at registration.
		assertEquals("secret12", cloud.users.get("new@example.com").password);
		assertEquals(1, cloud.users.get("new@example.com").emailsSent);

		// The countdown soon writes over the answer, so every text of the message line is kept.
		final List<String> messages = new ArrayList<>();
		((TextView) view(R.id.es_messageText)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				messages.add(s.toString());
			}
		});
		click(R.id.btn_emailResend);
		waitFor("the resend answer", () -> messages.contains(activity.getString(R.string.lang_email_resend_msg)));
		// The first resend went through to the cloud, so the count rises to 2.
		assertEquals(2, cloud.users.get("new@example.com").emailsSent);
		// A second press while the countdown runs never reaches the cloud: the count stays at 2,
		// and the line ends in a number and " s".
		click(R.id.btn_emailResend);
		waitFor("the countdown", () -> text(R.id.es_messageText).matches(".*\\d+ s"));
		assertEquals(2, cloud.users.get("new@example.com").emailsSent);

		click(R.id.emailResLinkLoginText);
		assertTrue(top() instanceof LoginFragment);
		// The register page's back-stack entry went with it: the back key closes the app.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pagesLeftBeforeTheCloudAnswers() {
		openRegister();
		type(R.id.regUserText, "left@example.com");
		type(R.id.regPwdText, "secret12");
		type(R.id.regPwdAgainText, "secret12");
		((CheckBox) view(R.id.regArticleCheck)).setChecked(true);
		// performClick rather than click leaves the main looper unidled, so the request is still
		// pending when back dismisses the progress dialog and a second back leaves the page.
		view(R.id.regbtnRegister).performClick();
		ShadowDialog.getLatestDialog().onBackPressed();
		activity.onBackPressed();
		// The register answer still lands after its page is gone and writes the user to the local
		// table.
		waitFor("the user kept", () -> !new HailinDB(activity).getTUser().findAll().isEmpty());
		assertEquals("left@example.com", new HailinDB(activity).getTUser().findAll().get(0).get("USER_NAME"));
		assertTrue(top() instanceof LoginFragment);

		click(R.id.loginLinkRegister);
		fillRegister("new@example.com", "secret12", "secret12", true);
		waitFor("the resend page", () -> top() instanceof EmailResendFragment);
		// Resend is pressed and the page left at once, again without idling.
		view(R.id.btn_emailResend).performClick();
		click(R.id.emailResLinkLoginText);
		final int[] steps = {0};
		// steps only counts once the second e-mail is seen, so waitFor runs until the sixth such
		// call, about half a simulated second more, giving a late answer time to act before log-in
		// is checked to be still in front.
		waitFor("the resend answered", () -> cloud.users.get("new@example.com").emailsSent == 2 && ++steps[0] > 5);
		assertTrue(top() instanceof LoginFragment);
	}

	@Test
	public void registerChecksEachFieldThenRefusesTakenName() {
		openRegister();
		// Each row holds user, password, repeat, terms ("1" is checked) and the expected message.
		// Each row breaks one rule and meets the rest, and the text is read right after click, so
		// each message comes without the cloud.
		String[][] cases = {
				{"", "secret12", "secret12", "1", activity.getString(R.string.lang_mess_email_req)},
				{"a@b.com", "", "secret12", "1", activity.getString(R.string.lang_mess_pwd_req)},
				{"a@b.com", "secret12", "", "1", activity.getString(R.string.lang_mess_pwdag_req)},
				{"not-an-email", "secret12", "secret12", "1", activity.getString(R.string.lang_mess_email_valid)},
				{"a@b.com", "secret12", "secret13", "1", activity.getString(R.string.lang_mess_pwd_valid)},
				{"a@b.com", "short", "short", "1", activity.getString(R.string.lang_mess_pwd_length)},
				{"a@b.com", "secret12", "secret12", "0", activity.getString(R.string.lang_mess_article_ok)},
		};
		for (String[] c : cases) {
			fillRegister(c[0], c[1], c[2], "1".equals(c[3]));
			assertEquals(c[4], text(R.id.regMessageText));
		}
		// None of the refused forms reached the cloud.
		assertFalse(cloud.users.containsKey("a@b.com"));

		// A valid form for a name the cloud already holds: the cloud refuses it, and the register
		// page stays in front.
		fillRegister("demo@example.com", "secret12", "secret12", true);
		waitFor("the 409", () -> text(R.id.regMessageText).equals(activity.getString(R.string.lang_mess_user_exist)));
		assertTrue(top() instanceof RegisterFragment);
	}

	@Test
	public void registerUpgradesKeptAccountOfTypeTwo() {
		// The cloud gets an account of type "2", and the app's local user table a matching kept
		// user, before registering.
		CloudStub.User guest = new CloudStub.User();
		guest.password = "guest123";
		guest.type = "2";
		cloud.users.put("guest@example.com", guest);
		openRegister();
		Map<String, String> kept = new HashMap<>();
		kept.put("USER_NAME", "guest@example.com");
		kept.put("PASSWORD", "guest123");
		kept.put("USER_TYPE", "2");
		// Added after openRegister, once the app has started and its database is open.
		new HailinDB(activity).getTUser().add(kept);

		fillRegister("owner@example.com", "secret12", "secret12", true);
		waitFor("the resend page", () -> top() instanceof EmailResendFragment);
		// Registering with a kept type "2" user takes that account over: the guest name is gone
		// from the cloud, the new account has type "1", and the first local row names it.
		assertFalse(cloud.users.containsKey("guest@example.com"));
		assertEquals("1", cloud.users.get("owner@example.com").type);
		assertEquals("owner@example.com", new HailinDB(activity).getTUser().findAll().get(0).get("USER_NAME"));
	}

	@Test
	public void termsOpenFromRegister() {
		openRegister();
		click(R.id.regArticleText);
		waitFor("the terms page", () -> top() instanceof WebviewFragment);
		// The WebView's last loaded URL is the one in the lang_terms_url string.
		assertEquals(activity.getString(R.string.lang_terms_url),
				shadowOf((WebView) top().getView()).getLastLoadedUrl());
		// The back key is sent through onKeyDown with a null event, and the terms page gives way
		// to register.
		activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		waitFor("register again", () -> top() instanceof RegisterFragment);
	}
}
