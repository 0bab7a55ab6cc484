/*
 * Drives the launcher activity under Robolectric and checks its behaviour through the Android log.
 * The SDK and analytics classes log each call under their own tags, and each reply to the game is
 * logged under the Cocos2dxHelper tag. Tests set the SDK's answers with MiCommplatform's setters
 * before sending a JSON alert to handle(), because the SDK reads each answer at the moment it is
 * called.
 */
package com.galnotix.btxy.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLocalNotificationReceiver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameShellTest {
	/**
	 * Reply expected after signIn(): its MiAccountInfo uid 7 and session s7 come back as the
	 * strings "7" and "s7".
	 */
	private static final String LOGIN = "{\"type\":\"sdk_login\",\"data\":{\"sdk_uid\":\"7\",\"sdk_session\":\"s7\"}}";

	/**
	 * Builds the activity that the manifest's launch intent names, with that intent, and runs it
	 * through create, start and resume.
	 */
	private ActivityController<WestsideStory> launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(WestsideStory.class, intent).setup();
	}

	/**
	 * Keeps logging order, so tests can compare whole call sequences.
	 */
	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	private static WestsideStory signIn(WestsideStory game) {
		// This must come before the alert, because miLogin answers with whatever result was last
		// set.
		MiCommplatform.getInstance().setLoginResult(0, new MiAccountInfo(7, "s7"));
		game.handle("{\"type\":\"new_login\"}");
		return game;
	}

	@Test
	public void launcherStartsGameScreenAfterSdkInit() {
		assertNotNull(MiCommplatform.getInstance());
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		ActivityController<WestsideStory> controller = launch();
		ViewGroup content = controller.get().findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		// Startup installs a new default uncaught-exception handler.
		assertNotEquals(before, Thread.getDefaultUncaughtExceptionHandler());
		// Pausing ends the analytics session begun at resume, which gives the third log entry.
		controller.pause();
		assertEquals(List.of("init 9EBFCA7B5B580BD834CC77272E4A5F12 xiaomi", "session start WestsideStory",
				"session end WestsideStory"), logs("TalkingDataGA"));
	}

	@Test
	public void newLoginRepliesOnlyOnSuccessThenResendsStoredAccount() {
		WestsideStory game = launch().get();
		// The SDK's default answer is -1 with no account, so this attempt gets no reply.
		game.handle("{\"type\":\"new_login\"}");
		assertEquals(List.of(), logs("Cocos2dxHelper"));
		signIn(game);
		MiCommplatform.getInstance().setLoginResult(-1, null);
		// The stored account is resent even though the SDK would now fail, and the log holds no
		// third miLogin, so the SDK is not asked again.
		game.handle("{\"type\":\"new_login\"}");
		assertEquals(List.of(LOGIN, LOGIN), logs("Cocos2dxHelper"));
		assertEquals(List.of("miLogin", "miLogin"), logs("MiCommplatform"));
	}

	@Test
	public void returnLoginAlwaysRepliesLogoutAndEndsSession() {
		WestsideStory game = launch().get();
		// Without a session no exit flow is called, yet the game still gets sdk_logout.
		game.handle("{\"type\":\"return_login\"}");
		assertEquals(List.of(), logs("MiCommplatform"));
		signIn(game).handle("{\"type\":\"return_login\"}");
		MiCommplatform.getInstance().setLoginResult(-1, null);
		// miLogin is logged again and no LOGIN reply follows, which shows that return_login
		// dropped the stored account.
		game.handle("{\"type\":\"new_login\"}");
		assertEquals(List.of("miLogin", "miAppExit", "miLogin"), logs("MiCommplatform"));
		assertEquals(List.of("{\"type\":\"sdk_logout\"}", LOGIN, "{\"type\":\"sdk_logout\"}"), logs("Cocos2dxHelper"));
	}

	@Test
	public void payReportsEachResultAndNeedsNumericPrice() {
		WestsideStory game = launch().get();
		String pay = "{\"type\":\"sdk_pay\",\"data\":{\"orderid\":\"o%d\",\"pname\":\"gems\",\"price\":%s}}";
		// With no result set, the SDK answers -18003, which the game reports as pay_failed.
		game.handle(String.format(pay, 1, "6"));
		MiCommplatform.getInstance().setPayResult(0);
		game.handle(String.format(pay, 2, "6"));
		// -18004 maps to pay_cancel, and code 5 below yields the empty reply {}.
		MiCommplatform.getInstance().setPayResult(-18004);
		game.handle(String.format(pay, 3, "6"));
		MiCommplatform.getInstance().setPayResult(5);
		game.handle(String.format(pay, 4, "6"));
		// A quoted price is refused before billing, so no miUniPay is logged and no reply is sent.
		game.handle(String.format(pay, 5, "\"six\""));
		// Each entry is MiBuyInfo's order id, user info and amount, filled from orderid, pname and
		// price.
		assertEquals(List.of("miUniPay o1 gems 6", "miUniPay o2 gems 6", "miUniPay o3 gems 6", "miUniPay o4 gems 6"),
				logs("MiCommplatform"));
		assertEquals(List.of("{\"type\":\"pay_failed\"}", "{\"type\":\"pay_success\",\"data\":{\"orderid\":\"o2\"}}",
				"{\"type\":\"pay_cancel\"}", "{}"), logs("Cocos2dxHelper"));
	}

	private static boolean pressBack(WestsideStory game) {
		// Only the down event's result is returned, and the up event completes the key press.
		boolean consumed = game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return consumed;
	}

	@Test
	public void backKeyOpensExitFlowWithSessionElseFinishes() {
		WestsideStory game = signIn(launch().get());
		// With a session, back is consumed and starts the exit flow, and its default result 0
		// leaves the activity running.
		assertTrue(pressBack(game));
		assertEquals(List.of("miLogin", "miAppExit"), logs("MiCommplatform"));
		assertFalse(game.isFinishing());
		// A fresh activity that never signed in finishes on back.
		WestsideStory guest = launch().get();
		pressBack(guest);
		assertTrue(guest.isFinishing());
	}

	@Test
	public void badOrIgnoredAlertsAreDroppedWithoutReply() {
		WestsideStory game = launch().get();
		// These cover unparseable text, a missing type, a pay without pname, and three types that
		// get no reply and no SDK call.
		for (String alert : new String[] {"not json", "{}", "{\"type\":\"sdk_pay\",\"data\":{\"orderid\":\"o\",\"price\":6}}",
				"{\"type\":\"switch_login\"}", "{\"type\":\"track_event\"}", "{\"type\":\"other\"}"}) {
			game.handle(alert);
		}
		assertEquals(List.of(), logs("Cocos2dxHelper"));
		assertEquals(List.of(), logs("MiCommplatform"));
	}

	@Test
	public void notificationBroadcastPostsMessageThatOpensLauncher() {
		Context app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent().setComponent(new ComponentName(app, Cocos2dxLocalNotificationReceiver.class))
				.putExtra("message", "Energy full"));
		// Delivery runs on the main looper, so the notification exists only after it idles.
		shadowOf(Looper.getMainLooper()).idle();
		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		assertEquals(1, posted.size());
		Notification notification = posted.get(0);
		assertEquals("btxy", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Energy full", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("Energy full", notification.tickerText);
		assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertEquals(WestsideStory.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
