/*
 * Clearing the install listener only writes a log line here.
 */
package com.pelranor.common;

import android.util.Log;

/**
 * 安装监听
 */
public class PokerInstallReceiver {
	public static void ClearListenInstall() {
		Log.i("PokerInstallReceiver", "ClearListenInstall");
	}
}
