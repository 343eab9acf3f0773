/*
 * Thin wrappers over android.util.Log that put every SDK message under the single tag Reunion.
 */
package com.lanrelor.reunion.utils;

import android.util.Log;

public class ReunionLog {
    private static final String TAG = "Reunion";

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void printStackTrace(Throwable throwable) {
        // Logs the whole stack trace as one error-level message.
        Log.e(TAG, Log.getStackTraceString(throwable));
    }
}
