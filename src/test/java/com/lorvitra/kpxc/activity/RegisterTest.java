/*
 * Walks the two registration steps from the Login screen. Step one takes phone, ID card, name and
 * password twice, checks them and asks the service before starting step two with the entered
 * fields. Step two adds sex, birthday and address, then registers and logs in, closing both steps.
 * The tests check the saved preferences and chat login after success, the toasts for refused input
 * in step one, and that a tap with nothing focused leaves step one open.
 */
package com.lorvitra.kpxc.activity;

import static com.lorvitra.kpxc.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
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
public class RegisterTest {
	@Rule
	public TestSupport.Server server = new TestSupport.Server();

	@Before
	public void setUp() throws Exception {
		// Starts logged out of chat, since the chat API is static and would carry a login over
		// from another test.
		HomePage.api.logout();
	}

	/**
	 * Reaches step one through Login's register button, so the intent used is the one Login really
	 * starts. The ID card and name are fixed, and the step's reply is not awaited.
	 */
	private static RegisterOne stepOne(String phoneNo, String password, String comPassword) {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		login.findViewById(R.id.btn_registered).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		RegisterOne one = Robolectric.buildActivity(RegisterOne.class, intent).setup().get();
		((EditText) one.findViewById(R.id.t_register_phoneno)).setText(phoneNo);
		((EditText) one.findViewById(R.id.t_register_idcardno)).setText("320102199505051234");
		((EditText) one.findViewById(R.id.t_register_name)).setText("赵六");
		((EditText) one.findViewById(R.id.t_register_password)).setText(password);
		((EditText) one.findViewById(R.id.t_register_compassword)).setText(comPassword);
		one.findViewById(R.id.btn_register_one_next).performClick();
		return one;
	}

	/**
	 * The sex and birthday fields open their dialogs on a touch, so one ACTION_DOWN at (0, 0) is
	 * enough to trigger them.
	 */
	private static void touch(RegisterTwo two, int id) {
		two.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	@Test
	public void registerThroughBothStepsLogsIn() throws Exception {
		final RegisterOne one = stepOne("13700000009", "abc123", "abc123");
		// Step one moves on only after the service answers that the number is free, so the test
		// waits for the started activity.
		waitFor(() -> shadowOf(one).peekNextStartedActivity() != null);
		Intent intent = shadowOf(one).getNextStartedActivity();
		assertEquals("赵六", intent.getStringExtra("name"));
		final RegisterTwo two = Robolectric.buildActivity(RegisterTwo.class, intent).setup().get();
		touch(two, R.id.t_register_sex);
		// Picking item 1 of the sex dialog must write its label into the field.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("女", ((EditText) two.findViewById(R.id.t_register_sex)).getText().toString());
		touch(two, R.id.t_register_born);
		// Accepting the date dialog keeps the picker's preset date, which depends on the day the
		// test runs, so only the yyyy-MM-dd shape is checked; idling runs what the click posted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		String born = ((EditText) two.findViewById(R.id.t_register_born)).getText().toString();
		assertTrue(born.matches("\\d{4}-\\d{2}-\\d{2}"));
		((EditText) two.findViewById(R.id.t_register_address)).setText("汉中路8号");
		two.findViewById(R.id.btn_register_submit).performClick();
		// Submitting registers and then logs in; step two finishing marks the end of that chain.
		waitFor(() -> two.isFinishing());
		// Step one must be closed along with step two.
		assertTrue(one.isFinishing());
		String id = two.getSharedPreferences("login", 0).getString("id", "none");
		// The service draws IDs as 1000000000 plus a number below 900000000, so every ID lies
		// between 1000000000 and 1899999999 and has ten digits.
		assertTrue(id.matches("\\d{10}"));
		assertEquals(born, two.getSharedPreferences("login", 0).getString("birthday", null));
		assertEquals("女", two.getSharedPreferences("login", 0).getString("sex", null));
		assertEquals(1, HomePage.api.isOnline());
		// As after a plain login, the chat user name is the new account ID.
		assertEquals(id, HomePage.api.getLoginUser().getName());
	}

	@Test
	public void stepOneRefusesBadInput() throws Exception {
		stepOne("", "abc123", "abc123");
		// An empty phone number and unequal passwords are caught on the device, so their toasts
		// are there right after the click.
		assertEquals("手机号不能为空！", ShadowToast.getTextOfLatestToast());
		stepOne("13700000009", "abc123", "abc124");
		assertEquals("密码和确认密码不相同！", ShadowToast.getTextOfLatestToast());
		// This number belongs to an account in the service data, so the refusal comes from the
		// service and needs a wait; no second step may start.
		final RegisterOne one = stepOne("13800000001", "abc123", "abc123");
		waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, shadowOf(one).getNextStartedActivity());
	}

	@Test
	public void stepOneTapsWithNothingFocusedKeepItOpen() {
		// Built directly and with no focused view, to cover tap handling when nothing holds focus:
		// the touch must not be consumed and the screen must stay open.
		RegisterOne one = Robolectric.buildActivity(RegisterOne.class).setup().get();
		one.getWindow().getDecorView().clearFocus();
		one.findViewById(R.id.linear_register_one).performClick();
		assertFalse(one.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
		assertFalse(one.isFinishing());
	}
}
