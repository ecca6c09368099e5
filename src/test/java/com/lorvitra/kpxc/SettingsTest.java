package com.lorvitra.kpxc;

import static org.junit.Assert.assertEquals;
import static com.lorvitra.kpxc.TestSupport.clickRow;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorvitra.kpxc.activity.AboutInfo;
import com.lorvitra.kpxc.activity.Login;
import com.lorvitra.kpxc.activity.PersonInfo;
import com.lorvitra.kpxc.activity.WebViewForAbout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private static String target(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void rowsOpenTheirScreensAndLogoutEndsChat() {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		assertEquals(Login.class.getName(), target(clickRow(settings, R.id.common_listview, 0)));
		ShadowAlertDialog.reset();
		clickRow(settings, R.id.common_listview, 3);
		assertEquals("您未登录任何账号！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
				.putString("id", "1000000001").commit();
		HomePage.api.login("1000000001", "123456");
		assertEquals(PersonInfo.class.getName(), target(clickRow(settings, R.id.common_listview, 0)));
		Intent home = clickRow(settings, R.id.common_listview, 1);
		assertEquals(WebViewForAbout.class.getName(), target(home));
		assertEquals("http://www.company.example", home.getStringExtra("url"));
		assertEquals(AboutInfo.class.getName(), target(clickRow(settings, R.id.common_listview, 2)));
		clickRow(settings, R.id.common_listview, 3);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, HomePage.api.isOnline());
		assertTrue(settings.isFinishing());
		assertEquals(Login.class.getName(), target(clickRow(settings, R.id.common_listview, 0)));
	}

	@Test
	public void aboutRowOpensItsPageWhichLoads() {
		AboutInfo about = Robolectric.buildActivity(AboutInfo.class).setup().get();
		assertEquals("1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
		Intent intent = clickRow(about, R.id.listview_aboutinfo, 2);
		assertEquals("帮助与反馈", intent.getStringExtra("title"));
		WebViewForAbout page = Robolectric.buildActivity(WebViewForAbout.class, intent).setup().get();
		assertEquals("帮助与反馈", ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals("http://app.example:9100/managesite/IMetro/Help.html",
				shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
	}
}
