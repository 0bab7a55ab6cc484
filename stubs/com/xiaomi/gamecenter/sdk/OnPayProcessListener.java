package com.xiaomi.gamecenter.sdk;

/** Stand-in for the Xiaomi game-center SDK's listener for a payment result. */
public interface OnPayProcessListener {
	void finishPayProcess(int code);
}
