/*
 * Tests the forgotten-password flow reached from Login. sendCode asks the service for a code for a
 * registered number and waits for the sent toast; submit enters a code and the new password twice.
 * With the code the service stored, the reset closes the screen and the new password logs in. With
 * any other code the service refuses and the screen stays open.
 */
package com.lorvitra.kpxc.activity;

import static com.lorvitra.kpxc.TestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.lorvitra.kpxc.R;
import com.lorvitra.kpxc.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {
	@Rule
	public TestSupport.Server server = new TestSupport.Server();

	/**
	 * The number must be registered in the service data; for an unregistered one the service
	 * answers with a refusal, and the sent toast never shows.
	 */
	private static ResetPassword_One sendCode() throws Exception {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		login.findViewById(R.id.btn_forgetpsd).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		ResetPassword_One reset = Robolectric.buildActivity(ResetPassword_One.class, intent).setup().get();
		((EditText) reset.findViewById(R.id.textPhoneNo)).setText("13800000002");
		reset.findViewById(R.id.btn_sendCode).performClick();
		waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		return reset;
	}

	private static void submit(ResetPassword_One reset, String code) {
		((EditText) reset.findViewById(R.id.txtVerCode)).setText(code);
		((EditText) reset.findViewById(R.id.txtNewPassword)).setText("newpass");
		((EditText) reset.findViewById(R.id.txtComfirmNewPassword)).setText("newpass");
		reset.findViewById(R.id.btn_Sunbmit).performClick();
	}

	@Test
	public void resetWithSentCodeThenLoginWithNewPassword() throws Exception {
		final ResetPassword_One reset = sendCode();
		// The service keeps each sent code in verCodes by phone number, so the test reads the
		// right one from there.
		submit(reset, server.service.verCodes.get("13800000002"));
		waitFor(() -> reset.isFinishing());
		// A login with the new password only succeeds if the service stored it, and only then does
		// the Login screen close.
		final Login login = LoginTest.submit("13800000002", "newpass");
		waitFor(() -> login.isFinishing());
	}

	@Test
	public void wrongCodeIsRefused() throws Exception {
		final ResetPassword_One reset = sendCode();
		String code = server.service.verCodes.get("13800000002");
		// Codes are six random digits, so 000000 is sent unless it happens to be the real code, in
		// which case 111111 is sent; a code of 482913, for example, gets 000000.
		submit(reset, code.equals("000000") ? "111111" : "000000");
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(reset.isFinishing());
	}
}
