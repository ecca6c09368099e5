package com.lorvitra.kpxc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorvitra.kpxc.activity.MessageContactSearch;
import com.lorvitra.kpxc.activity.News;
import com.lorvitra.kpxc.gotye.GotyeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

	@Test
	public void homeEntriesOpenTheirScreensAndChatServiceStarts() {
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		assertEquals(GotyeService.class.getName(),
				shadowOf(home).getNextStartedService().getComponent().getClassName());
		int[] entries = { R.id.home_mybuilding, R.id.home_service, R.id.home_settings, R.id.News_XinWen, R.id.home_message };
		Class<?>[] screens = { NavMain_MyBuilding.class, NavMain_Service.class, Settings.class, News.class,
				MessageContactSearch.class };
		for (int i = 0; i < entries.length; i++) {
			home.findViewById(entries[i]).performClick();
			Intent started = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
		home.findViewById(R.id.home_message).performClick();
		assertEquals(0, shadowOf(home).getNextStartedActivity().getIntExtra("search_type", -1));
	}

	@Test
	public void savedLoginLogsTheChatInAtStart() {
		RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit().putString("id", "1000000001")
				.putString("password", "123456").commit();
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		Intent start = shadowOf(home).getNextStartedService();
		assertEquals(GotyeService.ACTION_LOGIN, start.getAction());
		Robolectric.buildService(GotyeService.class, start).create().startCommand(0, 1);
		assertEquals("1000000001", HomePage.api.getLoginUser().getName());
	}
}
