/*
 * Checks the profile screen after a real login done in setUp. A nickname edited in
 * PersonInfoModify must reach the list, the login preferences, the chat user and the service data.
 * A picked image must become both the chat user's icon and the face shown. Chat events are driven
 * through the API's push and download calls, whose callbacks run when the main looper is idled; an
 * unrelated download must leave the screen open, and a kick must close only the screen that is
 * still open.
 */
package com.lorvitra.kpxc.activity;

import static com.lorvitra.kpxc.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gotye.api.GotyeMedia;
import com.gotye.api.GotyeUser;
import com.lorvitra.kpxc.HomePage;
import com.lorvitra.kpxc.R;
import com.lorvitra.kpxc.TestSupport;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoTest {
	@Rule
	public TestSupport.Server server = new TestSupport.Server();
	private PersonInfo info;

	@Before
	public void setUp() throws Exception {
		// A real login fills the preferences and the chat user that the profile screen reads. It
		// is asynchronous, hence the wait before opening PersonInfo.
		final Login login = LoginTest.submit("13800000001", "123456");
		waitFor(() -> login.isFinishing());
		info = Robolectric.buildActivity(PersonInfo.class).setup().get();
	}

	/**
	 * Builds the adapter's view for one row and reads its value text; in this data, row 0 is the
	 * real name and row 1 the nickname.
	 */
	private String row(int position) {
		ListView list = (ListView) info.findViewById(R.id.listView_personInfo);
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.person_itemValue)).getText().toString();
	}

	@Test
	public void nicknameEditIsSavedEverywhere() throws Exception {
		assertEquals("王明", row(0));
		assertEquals("小王", row(1));
		Intent edit = TestSupport.clickRow(info, R.id.listView_personInfo, 1);
		// The field name is the one the service's UpdateUserInfo matches against the user's stored
		// info, where only existing fields other than ID may change.
		assertEquals("NickName", edit.getStringExtra("fieldName"));
		final PersonInfoModify modify = Robolectric.buildActivity(PersonInfoModify.class, edit).setup().get();
		((EditText) modify.findViewById(R.id.person_modify)).setText("王老板");
		modify.findViewById(R.id.change_building).performClick();
		waitFor(() -> modify.isFinishing());
		// Separately built activities do not pass results to each other under Robolectric, so the
		// modify screen's result code and intent are handed to PersonInfo by hand; without this,
		// it never hears of the change.
		shadowOf(info).receiveResult(edit, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
		// The chat nickname changes asynchronously, so the test waits for it before checking the
		// list.
		waitFor(() -> "王老板".equals(HomePage.api.getLoginUser().getNickname()));
		assertEquals("王老板", row(1));
		assertEquals("王老板", info.getSharedPreferences("login", 0).getString("nickName", null));
		// The service data holds the change too; the logged-in account is the first entry of its
		// users array.
		assertEquals("王老板", server.service.data.getAsJsonArray("users").get(0).getAsJsonObject()
				.getAsJsonObject("UserInfo").get("NickName").getAsString());
	}

	@Test
	public void pickedImageBecomesTheChatAvatar() throws Exception {
		// A 1x1 red PNG in a temporary file gives the screen a real image to decode as the picked
		// face.
		File picked = File.createTempFile("face", ".png");
		FileOutputStream out = new FileOutputStream(picked);
		Bitmap.createBitmap(new int[] { Color.RED }, 1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		info.findViewById(R.id.personinfo_face).performClick();
		Intent pick = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The pick result is delivered by hand, with a file URI pointing at that image.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// The chat API keeps one user object per name and updates it in place, so this reference
		// sees the icon once it is set.
		final GotyeUser user = HomePage.api.getLoginUser();
		waitFor(() -> user.getIcon() != null);
		// The icon's path must name a file that exists on disk.
		assertTrue(new File(user.getIcon().getPath()).isFile());
		assertNotNull(((ImageView) info.findViewById(R.id.person_image_face)).getDrawable());
	}

	@Test
	public void otherDownloadWhileUserHasNoIconKeepsScreenOpen() {
		// A download for some other file arrives while the logged-in user has no icon yet; idling
		// the main looper runs the posted onDownloadMedia on every listener.
		HomePage.api.downloadMedia(new GotyeMedia("/tmp/other.png", "http://app.example:9100/other.png"));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(info.isFinishing());
	}

	@Test
	public void kickClosesTheOpenScreenAndNotAClosedOne() {
		// A second screen is created and destroyed. The kick posts onLogout with code 600 to the
		// listeners still registered, so only the open screen may finish.
		PersonInfo closed = Robolectric.buildActivity(PersonInfo.class).setup().destroy().get();
		HomePage.api.pushKick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(info.isFinishing());
		assertFalse(closed.isFinishing());
	}
}
