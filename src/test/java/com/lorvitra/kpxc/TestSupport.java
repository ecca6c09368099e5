package com.lorvitra.kpxc;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorvitra.kpxc.webservice.AppService;

import java.util.function.BooleanSupplier;

/** Starts the web service stand-in and waits for the app's worker threads. */
public class TestSupport {

	public static AppService startServer(String dataFile) throws Exception {
		return AppService.start(8090, dataFile);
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
