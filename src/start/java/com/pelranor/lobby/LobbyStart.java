/*
 * Boots the app under Robolectric the way a launcher does and prints the log as it goes. Log items
 * that ShadowLog already holds when the test body starts are printed first. After that,
 * ShadowLog.stream sends each new item straight to standard output. The launcher intent, resolved
 * by the package manager from the manifest, names the activity class. That class is built and
 * taken through create, start and resume with the intent.
 */
package com.pelranor.lobby;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric as a launcher would: the manifest's launcher intent creates,
 * starts and resumes the lobby; what the app, the channel SDK and libgame log is printed.
 * Run: mvn test -Dtest=LobbyStart (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class LobbyStart {
    @Test
    public void start() throws Exception {
        // ShadowLog keeps items logged before the test method ran, so printing them shows what
        // start-up logged before the stream was set.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("launcher intent: " + launch);
        @SuppressWarnings("unchecked")
        Class<lobby> activityClass = (Class<lobby>) Class.forName(launch.getComponent().getClassName());
        ActivityController<lobby> controller = Robolectric.buildActivity(activityClass, launch).setup();
        // Runs everything queued on the main looper, so posted work and its log lines come out
        // before the final print.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("lobby resumed: " + controller.get().getLocalClassName());
    }
}
