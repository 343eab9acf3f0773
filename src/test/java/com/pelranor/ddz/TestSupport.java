/*
 * Helpers shared by the Robolectric tests. They read what was logged through ShadowLog and what
 * was printed to System.out, tap views and idle the main looper, and find views by their text.
 * Calls is a single recorder that implements every Reunion listener. It writes into a synchronized
 * list that await polls between idles of the main looper.
 */
package com.pelranor.ddz;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrelor.reunion.core.listener.ChannelLoginListener;
import com.lanrelor.reunion.core.listener.ChannelSelectPayListener;
import com.lanrelor.reunion.core.listener.ChannelUserExtraListener;
import com.lanrelor.reunion.core.listener.ReunionCommonListener;
import com.lanrelor.reunion.core.listener.ReunionExitGameListener;
import com.lanrelor.reunion.core.listener.ReunionGameQuitListener;
import com.lanrelor.reunion.core.listener.ReunionGameRoleListener;
import com.lanrelor.reunion.core.listener.ReunionLogoutListener;
import com.lanrelor.reunion.core.listener.ReunionPayListener;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;
import com.lanrelor.reunion.core.listener.ReunionSwitchAccountListener;
import com.lanrelor.reunion.core.listener.ReunionVerifyIdentityListener;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Shared by the tests: what the app logs and prints, taps, and a listener that records calls. */
public final class TestSupport {
    /**
     * One buffer, shared by every Tee and null until capturePrinted runs, so capturePrinted must
     * come before printed().
     */
    private static ByteArrayOutputStream printed;

    /** From now on, System.out is kept as well as printed (libgame prints through it). */
    public static void capturePrinted() {
        // Each call starts a fresh buffer, so printed() returns only output since the latest call.
        printed = new ByteArrayOutputStream();
        // Wraps only once: a Tee inside a Tee would write every byte twice into the buffer.
        if (!(System.out instanceof Tee)) {
            System.setOut(new Tee(System.out));
        }
    }

    private static class Tee extends PrintStream {
        Tee(final PrintStream original) {
            // Each byte goes to whichever buffer printed holds at write time, then to the original
            // stream; true turns on autoflush.
            super(new OutputStream() {
                @Override
                public synchronized void write(int b) {
                    printed.write(b);
                    original.write(b);
                }
            }, true);
        }
    }

    public static String printed() {
        return printed.toString();
    }

    /** Every message logged so far, one a line. */
    public static String logged() {
        StringBuilder all = new StringBuilder();
        // Log items of all tags, in the order logged, since the test began.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            all.append(item.tag).append(": ").append(item.msg).append('\n');
        }
        return all.toString();
    }

    public static int count(String text, String part) {
        // Pattern.quote makes part literal, and limit -1 keeps trailing empty pieces. For example,
        // "xYSDKyYSDK" split on "YSDK" gives x, y and "", so the count is 2. Overlapping matches
        // count once.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    /** A tap a second after the last, so no tap counts as a double click. */
    public static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        // Idling runs whatever the click posted, so callers can assert right after tap.
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view below root that shows text. */
    public static View withText(View root, String text) {
        // Searches depth first, with children in index order, and returns the first match or null.
        // contentEquals compares characters, so styled text still matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits up to timeoutMs, idling the main looper, until calls holds count entries. */
    public static void await(Calls calls, int count, long timeoutMs) throws InterruptedException {
        // The count is checked before each 50 ms sleep, so the wait returns as soon as it is
        // reached. For example, await(calls, 1, 5000) returns on the first recorded call or after
        // about 5 s.
        for (long end = System.currentTimeMillis() + timeoutMs; calls.list.size() < count && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            idle();
        }
        // Idles once more even when the timeout is 0, so work already posted still runs.
        idle();
    }

    /** Every Reunion listener at once; each call is recorded as "name(args)". */
    public static class Calls implements ChannelLoginListener, ChannelSelectPayListener, ChannelUserExtraListener,
            ReunionCommonListener, ReunionExitGameListener, ReunionGameRoleListener, ReunionLogoutListener,
            ReunionPayListener, ReunionPrivacyListener, ReunionSwitchAccountListener, ReunionVerifyIdentityListener {
        public final List<String> list = Collections.synchronizedList(new ArrayList<String>());
        /**
         * Kept from the latest onSwitch, so a test can run the quit step the SDK handed over.
         */
        public ReunionGameQuitListener quitListener;

        private void add(String call) {
            list.add(call);
        }

        public String last() {
            // Returns null when nothing was recorded, which the tests compare against their null
            // rows.
            return list.isEmpty() ? null : list.get(list.size() - 1);
        }

        /**
         * Overloads from different listener interfaces are told apart by their text:
         * "onSuccess(yyb, …)" carries a channel, "onSuccess({…})" carries user extra info, and
         * "onSuccess()" serves the rest.
         */
        @Override public void onSuccess(String channelId, String data) { add("onSuccess(" + channelId + ", " + data + ")"); }
        @Override public void onFailed(int code, String message) { add("onFailed(" + code + ", " + message + ")"); }
        @Override public void onConfirm(JSONObject data) { add("onConfirm(" + data + ")"); }
        @Override public void onSuccess(JSONObject userExtra) { add("onSuccess(" + userExtra + ")"); }
        @Override public void onFailed(String message) { add("onFailed(" + message + ")"); }
        @Override public void onFinish() { add("onFinish()"); }
        @Override public void onExit() { add("onExit()"); }
        @Override public void onSuccess() { add("onSuccess()"); }
        @Override public void onCancel() { add("onCancel()"); }
        @Override public void onError(String message) { add("onError(" + message + ")"); }
        @Override public void onDealing() { add("onDealing()"); }
        @Override public void onAgree() { add("onAgree()"); }
        /**
         * Records the switch without its argument, so expected lists stay short.
         */
        @Override public void onSwitch(ReunionGameQuitListener gameQuitListener) { quitListener = gameQuitListener; add("onSwitch()"); }
        @Override public void onUnsupported() { add("onUnsupported()"); }
    }

    private TestSupport() {
    }
}
