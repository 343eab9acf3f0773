/*
 * Debounces taps with a single static last-tap record that all views share.
 */
package com.lanrelor.reunion.utils;

import android.os.SystemClock;

public class ButtonUtils {
    /**
     * Two taps on the same view closer than this count as one.
     */
    private static final long DOUBLE_CLICK_INTERVAL = 500;
    private static int lastViewId = -1;
    private static long lastClickTime = 0;

    /**
     * True for a second tap on the same view within DOUBLE_CLICK_INTERVAL ms of the last one that
     * counted.
     */
    public static boolean isFastDoubleClick(int viewId) {
        long now = SystemClock.elapsedRealtime();
        // For example, taps on view 7 at 1000 ms and 1400 ms: the second returns true and leaves
        // the record at 1000, so a tap at 1600 counts again. A tap on any other view always counts
        // and replaces the record.
        if (viewId == lastViewId && now - lastClickTime < DOUBLE_CLICK_INTERVAL) {
            return true;
        }
        lastViewId = viewId;
        lastClickTime = now;
        return false;
    }
}
