/*
 * Covers two background parts of the app. The crash handler must write one report file per
 * uncaught exception under gotye.cache/log in external storage, until CrashApplication turns
 * reporting off. GotyeService must log in to chat with the id and password saved in the login
 * preferences when started. It must also show incoming chat messages and group invitations as
 * notification 0, which opens HomePage, and start itself again when destroyed.
 */
package com.lorvitra.kpxc.gotye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.gotye.api.GotyeGroup;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeMessageType;
import com.gotye.api.GotyeNotify;
import com.gotye.api.GotyeUser;
import com.lorvitra.kpxc.HomePage;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

	/**
	 * Runs a thread that throws and joins it, so the uncaught-exception handler has finished
	 * before the report folder is listed. File.list gives null when the folder does not exist, and
	 * that becomes an empty array.
	 */
	private static String[] crash(String threadName) throws Exception {
		Thread thread = new Thread(() -> {
			throw new IllegalStateException("boom");
		}, threadName);
		thread.start();
		thread.join();
		String[] reports = new File(Environment.getExternalStorageDirectory(), "gotye.cache/log").list();
		return reports == null ? new String[0] : reports;
	}

	@Test
	public void uncaughtExceptionIsReportedUntilDisabled() throws Exception {
		String[] reports = crash("worker-1");
		assertEquals(1, reports.length);
		File report = new File(Environment.getExternalStorageDirectory(), "gotye.cache/log/" + reports[0]);
		String text = new String(Files.readAllBytes(report.toPath()), "UTF-8");
		// The report names the crashing thread and carries the exception's class and message.
		assertTrue(text.contains("worker-1") && text.contains("IllegalStateException: boom"));
		CrashApplication.getInstance(RuntimeEnvironment.getApplication()).setCrashReportEnable(false);
		// Once reporting is off, a second crash adds no file, so the count stays at one.
		assertEquals(1, crash("worker-2").length);
	}

	@Test
	public void restartLogsInWithSavedUserAndMessageRaisesNotification() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Logged out first, so isOnline can show the service's own login.
		HomePage.api.logout();
		ServiceController<GotyeService> controller = Robolectric.buildService(GotyeService.class).create();
		// onStartCommand is called directly with a null intent; with no saved id and password,
		// nothing logs in.
		controller.get().onStartCommand(null, 0, 1);
		assertEquals(0, HomePage.api.isOnline());
		// commit writes synchronously, so the next start reads the saved login.
		app.getSharedPreferences("login", 0).edit().putString("id", "1000000001").putString("password", "123456").commit();
		controller.get().onStartCommand(null, 0, 2);
		assertEquals("1000000001", HomePage.api.getLoginUser().getName());

		// The chat API posts onReceiveMessage to the main looper, and idling runs it so the
		// service can raise its notification.
		HomePage.api.pushMessage(new GotyeMessage(new GotyeUser("1000000002"), GotyeMessageType.GotyeMessageTypeText, "你好"));
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(0);
		// The ticker is the sender name, a colon, then the text.
		assertEquals("1000000002:你好", notification.tickerText.toString());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(HomePage.class.getName(), open.getComponent().getClassName());
		// The notification opens HomePage with notify set to 1.
		assertEquals(1, open.getIntExtra("notify", 0));
		HomePage.api.pushNotify(new GotyeNotify(new GotyeUser("1000000002"), new GotyeGroup(7, "")));
		shadowOf(Looper.getMainLooper()).idle();
		// A group invitation reuses notification id 0, replacing the message notice; its ticker
		// names the sender and the group ID in brackets.
		assertEquals("1000000002邀请您加入群[7]", shadowOf(manager).getNotification(0).tickerText.toString());

		controller.destroy();
		// Destroying the service must make it start itself again.
		assertEquals(GotyeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
