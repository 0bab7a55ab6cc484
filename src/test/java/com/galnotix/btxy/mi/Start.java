/*
 * Launches whatever activity the manifest marks as launcher and feeds it each line of the alerts
 * file through its public handle(String), called by reflection.
 */
package com.galnotix.btxy.mi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The start: Robolectric plays Android, and each line of the file -Dalerts names is an alert from the game. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws ClassCastException if the launcher is not an Activity.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity game = Robolectric.buildActivity(launcher, intent).setup().get();
		Method handle = launcher.getMethod("handle", String.class);
		// A missing alerts property makes Paths.get throw. Blank lines are still passed as empty
		// alerts, and an exception inside handle surfaces as InvocationTargetException.
		for (String alert : Files.readAllLines(Paths.get(System.getProperty("alerts")))) {
			handle.invoke(game, alert);
		}
	}
}
