/*
 * Lifecycle entry points for third-party SDKs. Each one only writes a log line under one tag, so
 * the host can call them in any order.
 */
package com.pelranor.common;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * 第三方 SDK 的生命周期入口；当前没有接入第三方 SDK，只记录调用
 */
public class AndroidThirdApi {
	private static final String TAG = "AndroidThirdApi";

	public static void IniAndroidVac(Activity activity) {
		Log.i(TAG, "IniAndroidVac " + activity.getLocalClassName());
	}

	public static void onStart() {
		Log.i(TAG, "onStart");
	}

	public static void onResume() {
		Log.i(TAG, "onResume");
	}

	public static void onPause() {
		Log.i(TAG, "onPause");
	}

	public static void onStop() {
		Log.i(TAG, "onStop");
	}

	public static void onDestroy() {
		Log.i(TAG, "onDestroy");
	}

	public static void onNewIntent(Intent intent) {
		Log.i(TAG, "onNewIntent " + intent);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the two codes are logged, not the returned intent's data.
		Log.i(TAG, "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
	}
}
