/*
 * Drives the YYB anti-addiction listener with AntiAddictRet instructions and checks what is shown
 * and which switch-account calls reach the game. A dialog instruction shows an AlertDialog whose
 * message is the content. A type-3 instruction opens a popup whose WebView loads the url.
 * Dismissing either reaches ReunionSDK's switch-account listener only for type 2 or a modal
 * instruction. The quit listener handed to onSwitch logs out of YSDK and clears the stored auth.
 */
package com.lanrelor.reunion.apiadapter.yyb;

import static com.pelranor.ddz.TestSupport.count;
import static com.pelranor.ddz.TestSupport.logged;
import static com.pelranor.ddz.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.helper.UserAuthHelper;
import com.pelranor.ddz.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

public class AntiAddictionTest extends AdapterTestBase {

    /**
     * Only ret, type and modal vary. The fixed content and url let the tests check the dialog
     * message and the page loaded.
     */
    private static AntiAddictRet instruction(int ret, int type, int modal) {
        AntiAddictRet instruction = new AntiAddictRet();
        instruction.ret = ret;
        instruction.type = type;
        instruction.modal = modal;
        instruction.title = "健康游戏提示";
        instruction.content = "今日游戏时间已用完";
        instruction.url = "https://example.invalid/limit";
        return instruction;
    }

    /**
     * Taps the positive button of the newest AlertDialog and returns that dialog, so the caller
     * can check that it closed.
     */
    private static AlertDialog tapLatestDialogButton() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        return dialog;
    }

    @Test
    public void dialogInstructionsSwitchAccountOnlyForTypeTwoOrModal() throws Exception {
        ReunionSDK.setSwitchAccountListener(calls);

        UserAdapter.yybAntiAddictListener.onTimeLimitNotify(instruction(0, 1, 0));
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("今日游戏时间已用完", shadowOf(shown).getMessage().toString());
        // Dropped while one shows, and so is any ret but 0.
        UserAdapter.yybAntiAddictListener.onLoginLimitNotify(instruction(0, 2, 0));
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
        // A type-1, non-modal dialog closes on its button without calling the switch-account
        // listener.
        assertFalse(tapLatestDialogButton().isShowing());
        assertEquals(Collections.emptyList(), calls.list);
        UserAdapter.yybAntiAddictListener.onLoginLimitNotify(instruction(1, 2, 1));
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());

        // With no dialog showing, a type-2 instruction is shown and its tap switches account. A
        // modal type-1 instruction then does the same, giving two onSwitch calls.
        UserAdapter.yybAntiAddictListener.onLoginLimitNotify(instruction(0, 2, 0));
        tapLatestDialogButton();
        UserAdapter.yybAntiAddictListener.onTimeLimitNotify(instruction(0, 1, 1));
        tapLatestDialogButton();
        assertEquals(Arrays.asList("onSwitch()", "onSwitch()"), calls.list);
        // Three dialogs were shown and answered, and each reported the executed instruction to
        // YSDK once; the two dropped instructions reported nothing.
        assertEquals(3, count(logged(), "YSDK: reportAntiAddictExecute"));

        // The game quits: the SDK signs out of YSDK and drops the auth.
        YSDKApi.login(ePlatform.QQ);
        UserAuthHelper.setUserAuthInfo(new JSONObject());
        // quitListener holds the listener from the latest onSwitch, so this runs the quit step the
        // SDK handed over.
        calls.quitListener.onQuit();
        assertEquals(3100, YSDKApi.getLoginRecord().flag);
        assertFalse(UserAuthHelper.checkLogin());
    }

    @Test
    public void webInstructionShowsThePageAndItsCloseButtonSwitchesWhenModal() {
        ReunionSDK.setSwitchAccountListener(calls);
        // Type 3 with modal set gives a popup web page instead of an AlertDialog.
        UserAdapter.yybAntiAddictListener.onTimeLimitNotify(instruction(0, 3, 1));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        WebView page = popup.getContentView().findViewById(R.id.pop_window_webview);
        assertEquals("https://example.invalid/limit", shadowOf(page).getLastLoadedUrl());

        // Closing the page of a modal instruction dismisses the popup and switches account once.
        tap(popup.getContentView().findViewById(R.id.pop_window_close));
        assertFalse(popup.isShowing());
        assertEquals(Arrays.asList("onSwitch()"), calls.list);
    }
}
