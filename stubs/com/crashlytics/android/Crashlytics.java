package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Crashlytics crash-reporting service: logs an uncaught crash and hands it on. */
public class Crashlytics {
	public static void start(Context context) {
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
			Log.e("Crashlytics", "crash in " + thread.getName(), e);
			if (previous != null) {
				previous.uncaughtException(thread, e);
			}
		});
	}
}
