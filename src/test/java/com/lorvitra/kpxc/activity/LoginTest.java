/*
 * Drives the Login screen under Robolectric against the web service started by the test rule. A
 * valid phone and password must save the profile to shared preferences, log in to chat under the
 * account ID and close the screen. Blank fields, a wrong password or a stopped service must show a
 * message and keep the screen open. submit builds and fills the screen and returns before any
 * reply, so each test waits for its own outcome.
 */
package com.lorvitra.kpxc.activity;

import static com.lorvitra.kpxc.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;

import com.lorvitra.kpxc.HomePage;
import com.lorvitra.kpxc.R;
import com.lorvitra.kpxc.TestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * JUnit builds a new test object, and so a new rule, for each test, so stopping the service in
	 * one test leaves the others untouched.
	 */
	@Rule
	public TestSupport.Server server = new TestSupport.Server();

	@Before
	public void setUp() throws Exception {
		// The chat API lives in a static field and keeps its login across tests, so logging out
		// first makes isOnline reflect only this test's login.
		HomePage.api.logout();
	}

	/**
	 * Fills both fields on a freshly set-up screen, clicks login and returns at once. The reply
	 * arrives later, so callers wait on the screen or on a message themselves; PersonInfoTest and
	 * ResetPasswordTest reuse this helper.
	 */
	static Login submit(String phoneNo, String password) {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.textMobileNumber)).setText(phoneNo);
		((EditText) login.findViewById(R.id.textPassword)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	@Test
	public void loginSavesProfileLogsInToChatAndCloses() throws Exception {
		final Login login = submit("13800000001", "123456");
		// Finishing marks the end of the whole login, so every check below runs after the reply
		// was handled.
		waitFor(() -> login.isFinishing());
		// The stored id is the account ID from the service data, not the phone number, and the
		// chat login below uses that same ID as its user name.
		assertEquals("1000000001", login.getSharedPreferences("login", Context.MODE_PRIVATE).getString("id", null));
		assertEquals("小王", login.getSharedPreferences("login", Context.MODE_PRIVATE).getString("nickName", null));
		assertEquals("1990-01-01", login.getSharedPreferences("login", Context.MODE_PRIVATE).getString("birthday", null));
		// Province, city and area are kept in preference files of their own, the area under an int
		// ID.
		assertEquals("南京市", login.getSharedPreferences("City", Context.MODE_PRIVATE).getString("Name", null));
		assertEquals(320102, login.getSharedPreferences("Area", Context.MODE_PRIVATE).getInt("ID", 0));
		assertEquals("江苏省", login.getSharedPreferences("Province", Context.MODE_PRIVATE).getString("Name", null));
		assertEquals(1, HomePage.api.isOnline());
		assertEquals("1000000001", HomePage.api.getLoginUser().getName());
		// A new Login screen fills in the phone number of the last successful login.
		Login again = Robolectric.buildActivity(Login.class).setup().get();
		assertEquals("13800000001", ((EditText) again.findViewById(R.id.textMobileNumber)).getText().toString());
	}

	@Test
	public void failedLoginsSaySoAndStay() throws Exception {
		// Empty fields are checked before any request, so the dialog is already showing right
		// after the click and no wait is needed.
		Login login = submit("", "123456");
		assertEquals("手机号码不能为空！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		login = submit("13800000001", "");
		assertEquals("密码不能为空！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		login = submit("13800000001", "wrong");
		// A wrong password reaches the service, which answers with Result 1 and this text; the
		// dialog only appears once that reply is handled.
		waitFor(() -> "手机号或密码错误".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		assertFalse(login.isFinishing());
		// With the service stopped, the same valid login gets no answer and must end in the
		// network message toast.
		server.service.stop();
		login = submit("13800000001", "123456");
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(login.getString(R.string.NetWorkMessage), ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// None of the failed attempts may leave chat logged in.
		assertEquals(0, HomePage.api.isOnline());
	}
}
