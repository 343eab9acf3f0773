/*
 * Initialisation that only logs the activity's class name.
 */
package com.pelranor.common;

import android.app.Activity;
import android.util.Log;

public class RTools {
	public static void Ini(Activity activity) {
		Log.i("RTools", "Ini " + activity.getLocalClassName());
	}
}
