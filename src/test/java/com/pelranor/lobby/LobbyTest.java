/*
 * Robolectric tests that run the lobby activity through launch, resume, new intents, permission
 * and activity results and teardown. They check what it passes on: printed() text for the libgame
 * calls into the game, and logged() text for the channel SDK and YSDK. setUp runs capturePrinted()
 * before each test and sets resPath, where tests put the files the activity reads or writes.
 * Activities come from the manifest's launcher intent through create(), and ActivityController
 * steps then take each test through the lifecycle stages in order.
 */
package com.pelranor.lobby;

import static com.pelranor.ddz.TestSupport.capturePrinted;
import static com.pelranor.ddz.TestSupport.count;
import static com.pelranor.ddz.TestSupport.idle;
import static com.pelranor.ddz.TestSupport.logged;
import static com.pelranor.ddz.TestSupport.printed;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;

import com.pelranor.common.AndroidApi;
import com.pelranor.common.AndroidShare;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LobbyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private String resPath;

    @Before
    public void setUp() {
        capturePrinted();
        // The trailing slash lets expected paths be built as resPath plus a file name, as in
        // resPath + "pk_select".
        resPath = app.getExternalFilesDir(null).getAbsolutePath() + "/";
    }

    /** The lobby through the manifest's launcher intent, created only. */
    private ActivityController<lobby> create(String extraInfo) {
        // getLaunchIntentForPackage gives null when no launcher activity is declared, and putExtra
        // would then throw.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (extraInfo != null) {
            launch.putExtra("extraInfo", extraInfo);
        }
        // Stops after onCreate so a test can see what exists before start and resume, such as the
        // blank dialog.
        return Robolectric.buildActivity(lobby.class, launch).create();
    }

    private lobby launch() {
        return create(null).start().resume().visible().get();
    }

    /**
     * Polls up to 100 times with 50 ms sleeps, about 5 seconds, idling between tries so that
     * posted tasks can run; on timeout the assertion message is the whole printed text.
     */
    private void awaitPrinted(String text) throws InterruptedException {
        for (int i = 0; i < 100 && !printed().contains(text); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(printed(), printed().contains(text));
    }

    /**
     * getDeclaredField only looks at the given class and not at its superclasses, so callers must
     * pass the class that declares the field.
     */
    private static int field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(owner);
    }

    @Test
    public void launchSetsTheEngineViewStartsGlueAndSdkAndClosesTheBlankDialog() throws Exception {
        new File(resPath, "update.apk").createNewFile();
        new File(resPath, "keep.txt").createNewFile();
        ActivityController<lobby> controller = create(null);
        // The latest dialog right after onCreate is the blank dialog shown while the engine view
        // comes up.
        Dialog blank = ShadowDialog.getLatestDialog();
        assertTrue(blank.isShowing());
        lobby activity = controller.start().resume().visible().get();
        // Runs the main looper so the task posted to the view, which calls CloseBlankDialog, has
        // run.
        idle();
        assertFalse(blank.isShowing());

        GLSurfaceView view = (GLSurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(view instanceof Cocos2dxGLSurfaceView);
        // mEGLConfigChooser is a private field of the framework GLSurfaceView; it is read to see
        // which config sizes the lobby asked for.
        Field chooserField = GLSurfaceView.class.getDeclaredField("mEGLConfigChooser");
        chooserField.setAccessible(true);
        Object chooser = chooserField.get(view);
        int[] sizes = new int[6];
        String[] names = {"mRedSize", "mGreenSize", "mBlueSize", "mAlphaSize", "mDepthSize", "mStencilSize"};
        for (int i = 0; i < names.length; i++) {
            sizes[i] = field(chooser, chooser.getClass(), names[i]);
        }
        // Red 5, green 6 and blue 5 with no alpha, a 16-bit depth buffer and an 8-bit stencil, in
        // the order of names.
        assertArrayEquals(new int[]{5, 6, 5, 0, 16, 8}, sizes);

        // onCreate asks CallBackReqOrienaton and gets landscape with the default setting; with
        // m_strReqOrienaton "1" the hook answers false, which means portrait, so the test sets it
        // back to "0".
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        AndroidApi.m_strReqOrienaton = "1";
        assertFalse(activity.CallBackReqOrienaton());
        AndroidApi.m_strReqOrienaton = "0";

        // Launch deletes update.apk from resPath but leaves other files there, such as keep.txt.
        assertFalse(new File(resPath, "update.apk").exists());
        assertTrue(new File(resPath, "keep.txt").exists());
        String log = logged();
        assertTrue(log.contains("IniAndroidVac") && log.contains("IniAndroidShare") && log.contains("RTools: Ini"));
        assertTrue(log.contains("event ChannelSdkInitSuccess") && log.contains("YSDK: autoLogin"));
        assertTrue(lobby.m_bCreate);
    }

    @Test
    public void resumeSendsTheExtraInfoOnceAndTellsTheScriptEngine() {
        // The extraInfo JSON {"a":1,"b":"x"} reaches the game as a#1_b#x: each key is joined to
        // its value by # and the pairs are joined by _.
        ActivityController<lobby> controller = create("{\"a\":1,\"b\":\"x\"}").start().resume();
        assertTrue(printed().contains("libgame: nativeSendLoginData(a#1_b#x)"));
        assertTrue(printed().contains("libgame: nativeCallBackJSFunc(gameEnterForeGround)"));
        controller.pause().resume();
        assertTrue(printed().contains("libgame: nativeCallBackJSFunc(gameEnterBackGround)"));
        assertEquals(1, count(printed(), "libgame: nativeSendLoginData()"));
    }

    @Test
    public void launchCredentialsAndLongUserDataReachTheGameOnce() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .putExtra("userName", "player7").putExtra("password", "pw-7").putExtra("dateUser", "user-data-0123456789");
        ActivityController<lobby> controller = Robolectric.buildActivity(lobby.class, launch).create().start().resume();
        assertTrue(printed().contains("libgame: nativeSendSetUserNameAndPwdReq(player7, pw-7)"));
        assertTrue(printed().contains("libgame: nativeSendUserData(user-data-0123456789)"));
        // A new intent with a shorter dateUser, followed by pause and resume, adds no call, so
        // both counts stay at 1.
        controller.newIntent(new Intent().putExtra("dateUser", "0123456789")).pause().resume();
        assertEquals(1, count(printed(), "nativeSendSetUserNameAndPwdReq"));
        assertEquals(1, count(printed(), "nativeSendUserData"));
    }

    @Test
    public void deepLinkSetsGameRoomAndReplay() {
        ActivityController<lobby> controller = create(null).start().resume();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("pelranorddz://open?gameid=7&roomid=88&replaycode=abc")));
        assertEquals("7", AndroidApi.m_strGameID);
        assertEquals("88", AndroidApi.m_strRoomID);
        assertEquals("abc", AndroidApi.m_strReplayCode);
        assertTrue(logged().contains("[channelSdk->onNewIntent]"));
    }

    @Test
    public void permissionsAreCheckedRequestedAndReportedToTheGame() {
        lobby activity = launch();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // CheckAppPermission answers 2 for a granted permission and 1 for one it has to request,
        // and it asks for that one with request code 2561.
        assertEquals(2, activity.CheckAppPermission(Manifest.permission.CAMERA));
        assertEquals(1, activity.CheckAppPermission(Manifest.permission.RECORD_AUDIO));
        assertEquals(2561, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Each permission in the result is reported to the game by name, with 1 for granted and 0
        // for denied.
        activity.onRequestPermissionsResult(2561, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(printed().contains("nativeCallBackReqPermissionNotice(android.permission.CAMERA, 1)"));
        assertTrue(printed().contains("nativeCallBackReqPermissionNotice(android.permission.RECORD_AUDIO, 0)"));
    }

    @Test
    public void imagesFromEachSourceReachTheGame() throws Exception {
        lobby activity = launch();
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // Request code 2 reads its photo from tmp.jpg in resPath when the result carries no data.
        File photo = new File(resPath, "tmp.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        activity.onActivityResult(2, Activity.RESULT_OK, null);
        // The picture is handled later, so the test waits; the next two pictures are saved as
        // pk_select1.jpg and pk_select2.jpg in turn.
        awaitPrinted("nativeCallBackImageTake(0, " + resPath + "pk_select");
        activity.onActivityResult(6, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        awaitPrinted("pk_select1.jpg)");

        Intent thumbnail = new Intent().putExtra("data", picture);
        // A thumbnail in the "data" extra under code 3 is handled without waiting, so its file and
        // callback exist right after the call.
        activity.onActivityResult(3, Activity.RESULT_OK, thumbnail);
        assertTrue(printed().contains("pk_select2.jpg)"));
        assertTrue(new File(resPath, "pk_select2.jpg").exists());

        // A cancelled code 1, a cancelled code 6 and code 2 with tmp.jpg gone each report failure
        // as (1, nul), three in all.
        activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
        activity.onActivityResult(6, Activity.RESULT_CANCELED, null);
        photo.delete();
        activity.onActivityResult(2, Activity.RESULT_OK, null);
        assertEquals(3, count(printed(), "nativeCallBackImageTake(1, nul)"));

        // By default Robolectric decodes any bytes into a bitmap; turning that off makes the text
        // in tmp.jpg undecodable, which gives a fourth failure.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Files.write(photo.toPath(), "not an image".getBytes(StandardCharsets.UTF_8));
        activity.onActivityResult(2, Activity.RESULT_OK, null);
        assertEquals(4, count(printed(), "nativeCallBackImageTake(1, nul)"));
    }

    @Test
    public void shareReturnLogsTheShareTypeAndEveryResultReachesTheSdk() {
        lobby activity = launch();
        AndroidShare.iShareType = 3;
        // Code 7 with iShareType 3 logs the share as (3, 0), and the result also reaches
        // YSDKApi.onActivityResult, which logs the request code.
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        assertTrue(printed().contains("libgame: nativeSendShareLogByPlatformType(3, 0)"));
        assertTrue(logged().contains("YSDK: onActivityResult, requestCode-7"));
    }

    @Test
    public void musicSettingIsReadFromTheLocalDataSection() throws Exception {
        lobby activity = launch();
        File conf = new File(resPath, "local_data.conf");
        // Only [LOCAL_DATA_INFO] counts: the 5 under [OTHER] is ignored, and " pklobby_music_on =
        // 1" is read as 1 with its spaces trimmed.
        Files.write(conf.toPath(), "[OTHER]\npklobby_music_on=5\n[LOCAL_DATA_INFO]\nname=x\n pklobby_music_on = 1\n".getBytes(StandardCharsets.UTF_8));
        assertEquals(1, activity.CallbackMusicOpen());
        // A value that is not a number gives 0, and so does a missing file.
        Files.write(conf.toPath(), "[LOCAL_DATA_INFO]\npklobby_music_on=on\n".getBytes(StandardCharsets.UTF_8));
        assertEquals(0, activity.CallbackMusicOpen());
        conf.delete();
        assertEquals(0, activity.CallbackMusicOpen());
    }

    @Test
    public void lifecycleReachesTheChannelSdkAndDestroyClearsCreate() {
        ActivityController<lobby> controller = create(null).start().resume();
        controller.pause().stop().destroy();
        String log = logged();
        // The regex cuts each entry at its first comma or ], so "onStop, playerState-LOBBY]" is
        // looked for as "AndroidThirdApi: onStop" and "onStart]" as "AndroidThirdApi: onStart".
        for (String call : new String[]{"onStart]", "onResume]", "onPause]", "onStop, playerState-LOBBY]", "onDestroy]"}) {
            assertTrue(call, log.contains("[channelSdk->" + call));
            assertTrue(call, log.contains("AndroidThirdApi: " + call.replaceAll("[,\\]].*", "")));
        }
        // Teardown also ends the YSDK anti-addiction session, and destroy clears m_bCreate, which
        // launch had set.
        assertTrue(log.contains("YSDK: setAntiAddictGameEnd"));
        assertFalse(lobby.m_bCreate);
    }
}
