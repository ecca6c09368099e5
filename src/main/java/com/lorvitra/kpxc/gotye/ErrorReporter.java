/*
 * Process-wide crash reporter. getInstance hands out one shared instance, and init installs it as
 * the default uncaught exception handler. While enabled, each uncaught exception is written to the
 * crash report file and then passed to the handler that was installed before. disable stops the
 * writing and puts that handler back.
 */
package com.lorvitra.kpxc.gotye;

import android.content.Context;
import android.util.Log;

import com.lorvitra.kpxc.utils.TimeUtil;

import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 崩溃日志：未捕获的异常写入CrashApplication.getCrashReportFile()，再交给原来的处理器
 */
public class ErrorReporter implements Thread.UncaughtExceptionHandler {

	private static ErrorReporter instance;
	private Thread.UncaughtExceptionHandler previousHandler;
	private boolean enabled;

	public static synchronized ErrorReporter getInstance() {
		if (instance == null) {
			instance = new ErrorReporter();
		}
		return instance;
	}

	public void init(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Skipping when already installed keeps previousHandler from pointing at this object,
		// which would make uncaughtException call itself without end.
		if (current != this) {
			previousHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
		enabled = true;
	}

	public void disable() {
		enabled = false;
		// Restores only if nothing has replaced this handler in the meantime.
		if (Thread.getDefaultUncaughtExceptionHandler() == this) {
			Thread.setDefaultUncaughtExceptionHandler(previousHandler);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (enabled) {
			try {
				// FileWriter without append overwrites the file, so each report replaces the
				// previous one.
				PrintWriter writer = new PrintWriter(new FileWriter(CrashApplication.getCrashReportFile()));
				writer.println("Time: " + TimeUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
				writer.println("Thread: " + thread.getName());
				ex.printStackTrace(writer);
				writer.close();
			} catch (Exception e) {
				Log.e(CrashApplication.LOG_TAG, "crash report not written", e);
			}
		}
		// With no earlier handler the exception stops here.
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}
}
