package com.lorvitra.kpxc;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;

import com.lorvitra.kpxc.webservice.AppService;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/** Starts the web service stand-in and waits for the app's worker threads. */
public class TestSupport {

	public static AppService startServer(String dataFile) throws Exception {
		return AppService.start(8090, dataFile);
	}

	/** Runs the web service stand-in with the test data around each test. */
	public static class Server extends ExternalResource {
		public AppService service;

		@Override
		protected void before() throws Throwable {
			service = startServer("src/test/resources/testdata.json");
		}

		@Override
		protected void after() {
			service.stop();
		}
	}

	/** Clicks row position of the list listId and returns the activity that it started. */
	public static Intent clickRow(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Pulls the list down as a finger does: DOWN, several MOVE steps, then UP. */
	public static void pull(ListView list) {
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
		for (int y = 100; y <= 600; y += 100) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 600, 0));
	}

	/** Idles the main looper until the condition holds, for at most ten seconds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("condition not reached");
	}
}
