package com.xiaomi.gamecenter.sdk;

/** Stand-in for the Xiaomi game-center SDK's listener for an exit-flow result. */
public interface OnExitListner {
	void onExit(int code);
}
