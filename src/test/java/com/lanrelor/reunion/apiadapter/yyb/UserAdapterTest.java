/*
 * Checks the rest of the YYB user adapter: logout, role reporting, the exit and privacy dialogs,
 * user extra info and real-name verification. Results are read from calls and from the adapter's
 * log lines. Dialogs are answered by tapping the button found by its text.
 */
package com.lanrelor.reunion.apiadapter.yyb;

import static com.pelranor.ddz.TestSupport.count;
import static com.pelranor.ddz.TestSupport.logged;
import static com.pelranor.ddz.TestSupport.tap;
import static com.pelranor.ddz.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.lanrelor.reunion.core.helper.UserAuthHelper;
import com.lanrelor.reunion.core.listener.ReunionGameRoleListener;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class UserAdapterTest extends AdapterTestBase {

    @Test
    public void logoutEndsTheAntiAddictionSessionAndClearsTheTokenOnlyForOne() {
        YSDKApi.login(ePlatform.QQ);
        // The last argument decides the login: 0 keeps the record at flag 0, and 1 logs out of
        // YSDK to flag 3100. Both end the anti-addiction session and report onSuccess.
        userAdapter.logout(activity, calls, 0);
        assertEquals(0, YSDKApi.getLoginRecord().flag);
        userAdapter.logout(activity, calls, 1);
        assertEquals(3100, YSDKApi.getLoginRecord().flag);
        assertEquals(2, count(logged(), "YSDK: setAntiAddictGameEnd"));
        assertEquals(Arrays.asList("onSuccess()", "onSuccess()"), calls.list);
    }

    @Test
    public void reportGameRoleInfoFillsBlankServerAndReportsFailures() {
        // A blank zone id is logged as 106 with the given zone name. A null zone name is logged as
        // "应用宝服" with the given zone id.
        userAdapter.reportGameRoleInfo(activity, calls, null, "r1", "role", 3, " ", "S2", "m", 0, 0, 0);
        userAdapter.reportGameRoleInfo(activity, calls, null, "r1", "role", 3, "7", null, "m", 0, 0, 0);
        String log = logged();
        assertTrue(log.contains("reportGameRoleInfo, zoneId-106, zoneName-S2, roleId-r1, roleName-role, 9, 9, 9"));
        assertTrue(log.contains("reportGameRoleInfo, zoneId-7, zoneName-应用宝服, roleId-r1"));
        assertEquals(Arrays.asList("onSuccess()", "onSuccess()"), calls.list);

        // An array lets the anonymous listener hand the message back to the test.
        final String[] failure = new String[1];
        userAdapter.reportGameRoleInfo(activity, new ReunionGameRoleListener() {
            @Override
            public void onSuccess() {
                // A listener whose onSuccess throws is caught by the adapter and turned into
                // onFailed with "上报玩家角色信息异常！".
                throw new IllegalStateException("game failed");
            }

            @Override
            public void onFailed(String message) {
                failure[0] = message;
            }
        }, null, "r1", "role", 3, "7", "S", "m", 0, 0, 0);
        assertEquals("上报玩家角色信息异常！", failure[0]);
    }

    @Test
    public void exitGameAndPrivacyShowTheirDialogs() {
        userAdapter.exitGame(activity, calls);
        Dialog exit = ShadowDialog.getLatestDialog();
        // "取消" closes the exit dialog without a call; on a second exit dialog, "退出" calls onExit.
        tap(withText(exit.getWindow().getDecorView(), "取消"));
        assertFalse(exit.isShowing());
        assertTrue(calls.list.isEmpty());
        userAdapter.exitGame(activity, calls);
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出"));

        userAdapter.privacy(activity, calls);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        // "同意" closes the privacy dialog and calls onAgree.
        tap(withText(privacy.getWindow().getDecorView(), "同意"));
        assertFalse(privacy.isShowing());
        assertEquals(Arrays.asList("onExit()", "onAgree()"), calls.list);
    }

    @Test
    public void userExtraInfoNeedsALoginAndRealNameIsUnsupported() throws Exception {
        // Without stored auth, getUserExtraInfo fails with "用户未登录！"; with it, it returns the
        // stored JSON unchanged. verifyRealNameInfo answers onUnsupported.
        userAdapter.getUserExtraInfo(activity, calls);
        UserAuthHelper.setUserAuthInfo(new JSONObject("{\"openid\":\"o1\"}"));
        userAdapter.getUserExtraInfo(activity, calls);
        userAdapter.verifyRealNameInfo(activity, calls);
        assertEquals(Arrays.asList("onFailed(用户未登录！)", "onSuccess({\"openid\":\"o1\"})", "onUnsupported()"), calls.list);
    }
}
