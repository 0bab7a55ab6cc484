package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

/**
 * Stand-in for the Xiaomi game-center SDK (sign-in, exit flow and billing services): it logs each
 * call and answers not signed in, no exit and unpaid, unless a test's own call sets the answer.
 */
public class MiCommplatform {
	private static final String TAG = "MiCommplatform";
	private static MiCommplatform sInstance;
	private int loginCode = -1;
	private MiAccountInfo account;
	private int exitCode = 0;
	private int payCode = -18003;

	public static void Init(Context context, MiAppInfo appInfo) {
		sInstance = new MiCommplatform();
	}

	public static MiCommplatform getInstance() {
		return sInstance;
	}

	public void setLoginResult(int code, MiAccountInfo info) {
		loginCode = code;
		account = info;
	}

	public void setExitResult(int code) {
		exitCode = code;
	}

	public void setPayResult(int code) {
		payCode = code;
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		Log.i(TAG, "miLogin");
		listener.finishLoginProcess(loginCode, account);
	}

	public void miAppExit(Activity activity, OnExitListner listener) {
		Log.i(TAG, "miAppExit");
		listener.onExit(exitCode);
	}

	public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
		Log.i(TAG, "miUniPay " + info);
		listener.finishPayProcess(payCode);
	}
}
