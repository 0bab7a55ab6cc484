package org.cocos2dx.lib;

import android.util.Log;

/** Stand-in for the cocos2d-x engine's helper: with no game here, an alert to the game is logged. */
public class Cocos2dxHelper {
	public static void sendAlert2(String json) {
		Log.i("Cocos2dxHelper", json);
	}
}
