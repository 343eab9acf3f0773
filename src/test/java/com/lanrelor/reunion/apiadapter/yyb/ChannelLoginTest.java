/*
 * Covers YYB channel login, from channel init through to the Reunion login listener. When a YSDK
 * login record exists, login shows the AutoLoginDialog banner and later reports success with the
 * record's openid, access token and platform. Without a record it shows the LoginDialog, where the
 * QQ button needs the privacy box ticked. The last test feeds each YSDK login flag to the
 * registered callback. It checks the failure text passed on and whether YSDK was logged out.
 */
package com.lanrelor.reunion.apiadapter.yyb;

import static com.pelranor.ddz.TestSupport.await;
import static com.pelranor.ddz.TestSupport.count;
import static com.pelranor.ddz.TestSupport.logged;
import static com.pelranor.ddz.TestSupport.tap;
import static com.pelranor.ddz.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanrelor.reunion.apiadapter.yyb.util.YSDKCallback;
import com.lanrelor.reunion.apiadapter.yyb.view.AutoLoginDialog;
import com.lanrelor.reunion.apiadapter.yyb.view.LoginDialog;
import com.lanrelor.reunion.core.helper.UserAuthHelper;
import com.lanrelor.reunion.view.dialog.BaseDialog;
import com.pelranor.ddz.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class ChannelLoginTest extends AdapterTestBase {

    @Test
    public void channelInitRegistersTheCallbackWithYsdkReportsAndAutoLogins() {
        // Channel init registers one YSDKCallback object as both the user listener and the pay
        // listener.
        assertTrue(UserAdapter.yybUserListener instanceof YSDKCallback);
        assertSame(UserAdapter.yybUserListener, PayAdapter.yybPayListener);
        String log = logged();
        // AdapterTestBase already ran onActivityInit, so this test only reads what init logged.
        assertTrue(log.contains("event ChannelSdkInitSuccess"));
        // YSDK's answer to autoLogin (no record yet) reached the registered callback.
        assertTrue(log.contains("YSDK: autoLogin"));
        assertTrue(log.contains("login callback, userLoginRet-UserLoginRet{flag=3100"));

        // Splash init calls onFinish and privacy init calls onAgree, in that order, with nothing
        // to tap.
        activityAdapter.onSplashInit(activity, calls);
        activityAdapter.onPrivacyInit(activity, calls);
        assertEquals(Arrays.asList("onFinish()", "onAgree()"), calls.list);
    }

    @Test
    public void loginWithAValidRecordShowsTheBannerThenSucceeds() throws Exception {
        // Logging in first leaves a record, so login takes the banner path instead of the
        // LoginDialog.
        YSDKApi.login(ePlatform.QQ);
        UserLoginRet record = YSDKApi.getLoginRecord();

        userAdapter.login(activity, calls);
        AutoLoginDialog banner = UserAdapter.mAutoLoginDialog;
        assertTrue(banner.isShowing());
        // The banner text is the record's nick name followed by "，登录中...".
        assertEquals(record.nick_name + "，登录中...", ((TextView) banner.findViewById(R.id.yyb_nick_name)).getText().toString());
        // Nothing is reported while the banner shows. Success comes later, so await polls for up
        // to 5 s while idling the main looper.
        assertTrue(calls.list.isEmpty());

        await(calls, 1, 5000);
        assertEquals(1, calls.list.size());
        assertTrue(calls.last(), calls.last().startsWith("onSuccess(yyb, {"));
        // The data is the JSON between "onSuccess(yyb, " and the final parenthesis. Its openid,
        // openkey and platformStr are the record's open_id, access token and platform value.
        JSONObject data = new JSONObject(calls.last().substring("onSuccess(yyb, ".length(), calls.last().length() - 1));
        assertEquals(record.open_id, data.getString("openid"));
        assertEquals(record.getAccessToken(), data.getString("openkey"));
        assertEquals(ePlatform.QQ.val(), data.getInt("platformStr"));
        // Success also stores the auth, which makes checkLogin true, and closes the banner.
        assertTrue(UserAuthHelper.checkLogin());
        assertFalse(banner.isShowing());
    }

    @Test
    public void switchingAccountOnTheBannerLogsOutAndShowsTheLoginDialog() throws Exception {
        UserLoginRet withoutNick = new UserLoginRet();
        withoutNick.platform = ePlatform.WX.val();
        YSDKCallback.channelLoginListener = calls;
        // queryLoginUserInfo shows the banner straight from the given record, here one with a
        // platform but no nick name.
        YSDKCallback.queryLoginUserInfo(withoutNick);
        AutoLoginDialog banner = UserAdapter.mAutoLoginDialog;
        // No nick name from YSDK: the platform's label stands in.
        assertEquals("微信账号，登录中...", ((TextView) banner.findViewById(R.id.yyb_nick_name)).getText().toString());

        // Logged in on WX so that the exchange button has a login to end.
        YSDKApi.login(ePlatform.WX);
        tap(banner.findViewById(R.id.yyb_login_exchange));
        // The exchange button logs out of YSDK, closes the banner and opens the LoginDialog in its
        // place.
        assertEquals(3100, YSDKApi.getLoginRecord().flag);
        assertFalse(banner.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Waits 3.5 s of real time, then idles once through await with a zero timeout, to show
        // that no delayed success reaches the listener after the switch.
        Thread.sleep(3500);
        await(calls, 1, 0);
        assertTrue(calls.list.isEmpty());
    }

    @Test
    public void loginWithoutARecordAsksForPrivacyConsentThenLogsInOnQq() throws Exception {
        userAdapter.login(activity, calls);
        LoginDialog dialog = UserAdapter.mLoginDialog;
        assertTrue(dialog.isShowing());

        tap(dialog.findViewById(R.id.yyb_login_btn_qq));
        // With the box unticked, the QQ button only shows this toast; YSDK stays logged out and
        // the dialog stays open.
        assertEquals("请先阅读并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        assertEquals(3100, YSDKApi.getLoginRecord().flag);
        assertTrue(dialog.isShowing());

        ((CheckBox) dialog.findViewById(R.id.yyb_privacy_checkbox)).setChecked(true);
        // Once ticked, the same tap closes the dialog, logs in on QQ and shows the banner, which
        // then reports success.
        tap(dialog.findViewById(R.id.yyb_login_btn_qq));
        assertFalse(dialog.isShowing());
        UserLoginRet record = YSDKApi.getLoginRecord();
        assertEquals(ePlatform.QQ.val(), record.platform);
        assertTrue(UserAdapter.mAutoLoginDialog.isShowing());

        await(calls, 1, 5000);
        assertTrue(calls.last(), calls.last().startsWith("onSuccess(yyb, {\"openid\":\"" + record.open_id + "\""));
    }

    @Test
    public void loginDialogOpensTheShippedPagesAndItsCloseButtonFails() {
        userAdapter.login(activity, calls);
        LoginDialog dialog = UserAdapter.mLoginDialog;
        // BaseDialog.getCurrentDialog reads 256 while the LoginDialog shows and 0 after it closes.
        assertEquals(256, BaseDialog.getCurrentDialog());

        // Each link opens a web dialog that closes through its "关闭" button. The log shows the
        // pages are the assets user_agreement.html and privacy_policy.html.
        for (int textId : new int[]{R.id.yyb_tv_user_agreement, R.id.yyb_tv_privacy_policy}) {
            tap(dialog.findViewById(textId));
            Dialog web = ShadowDialog.getLatestDialog();
            assertTrue(web.isShowing());
            tap(withText(web.getWindow().getDecorView(), "关闭"));
            assertFalse(web.isShowing());
        }
        String log = logged();
        assertTrue(log.contains("openWebView back, customUrl-file:///android_asset/user_agreement.html"));
        assertTrue(log.contains("openWebView back, customUrl-file:///android_asset/privacy_policy.html"));

        // Closing the LoginDialog reports a cancelled login with code 0 and clears the
        // current-dialog value.
        tap(dialog.findViewById(R.id.yyb_login_iv_close));
        assertFalse(dialog.isShowing());
        assertEquals(0, BaseDialog.getCurrentDialog());
        assertEquals(Arrays.asList("onFailed(0, 登录失败，玩家取消登录！)"), calls.list);
    }

    @Test
    public void eachYsdkLoginAnswerReachesTheListenerAsWritten() {
        YSDKCallback.channelLoginListener = calls;
        // Each row holds the YSDK flag, the call expected (null for none) and whether YSDK is
        // logged out. Flags 2002 and 1001 fail with code 0 and the others with -1. Flag 3100 calls
        // nothing but logs out, 3101 fails without a logout, and 3103 does neither. An unlisted
        // flag such as 4321 puts msg and the flag into the message.
        Object[][] answers = {
                {2002, "onFailed(0, 登录失败，玩家取消授权！)", true},
                {1001, "onFailed(0, 登录失败，玩家取消授权！)", true},
                {1002, "onFailed(-1, QQ登录失败，请重试！)", true},
                {1003, "onFailed(-1, QQ登录异常，请重试！)", true},
                {1004, "onFailed(-1, 手机未安装手Q，请安装后重试！)", true},
                {1005, "onFailed(-1, 手机手Q版本太低，请升级后重试！)", true},
                {2000, "onFailed(-1, 手机未安装微信，请安装后重试！)", true},
                {2001, "onFailed(-1, 手机微信版本太低，请升级后重试！)", true},
                {2003, "onFailed(-1, 登录失败，玩家拒绝了授权！)", true},
                {2004, "onFailed(-1, 微信登录失败，请重试！)", true},
                {3100, null, true},
                {3101, "onFailed(-1, 您的账号未进行实名认证，请实名认证后重试！)", false},
                {3103, null, false},
                {4321, "onFailed(-1, 登录失败，fail(4321)！)", true},
        };
        for (Object[] answer : answers) {
            calls.list.clear();
            UserLoginRet ret = new UserLoginRet();
            ret.flag = (Integer) answer[0];
            ret.msg = "fail";
            // The log keeps growing across rows, so logouts are counted before each answer and the
            // difference isolates this answer's logout.
            int logoutsBefore = count(logged(), "YSDK: logout");
            UserAdapter.yybUserListener.OnLoginNotify(ret);
            // calls.last() is null when the answer called nothing, which matches the rows that
            // expect null.
            assertEquals("flag " + ret.flag, answer[1], calls.last());
            assertEquals("flag " + ret.flag, (Boolean) answer[2] ? 1 : 0, count(logged(), "YSDK: logout") - logoutsBefore);
        }

        // A success while signed in only refreshes the token: no banner, no call.
        calls.list.clear();
        // Storing an auth makes the user count as signed in for the answer that follows.
        UserAuthHelper.setUserAuthInfo(new JSONObject());
        UserAdapter.yybUserListener.OnLoginNotify(new UserLoginRet());
        assertNull(UserAdapter.mAutoLoginDialog);
        assertTrue(calls.list.isEmpty());
    }
}
