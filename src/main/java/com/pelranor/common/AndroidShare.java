/*
 * Holds the last share platform type in a public static field. Init only logs the activity's class
 * name.
 */
package com.pelranor.common;

import android.app.Activity;
import android.util.Log;

/**
 * 系统分享；iShareType 为最近一次分享的平台类型，分享返回时上报给游戏
 */
public class AndroidShare {
	public static int iShareType = 0;

	public static void IniAndroidShare(Activity activity) {
		Log.i("AndroidShare", "IniAndroidShare " + activity.getLocalClassName());
	}
}
