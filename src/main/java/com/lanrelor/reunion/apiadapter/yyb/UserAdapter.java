/*
 * Adapts the framework's account calls to YSDK and shows the channel's login and anti-addiction
 * UI. Static fields hold state shared across calls and with ActivityAdapter, which sets the
 * activity and listeners during init. That state includes the activity that dialogs attach to, the
 * open login dialogs and a flag that allows only one anti-addiction prompt at a time. login either
 * reuses a valid YSDK login record or shows the login dialog. Anti-addiction instructions arrive
 * through executeInstruction and are shown as an alert dialog or web popup. They may end in the
 * game's switch-account listener, whose quit callback logs out of YSDK and clears stored auth.
 */
package com.lanrelor.reunion.apiadapter.yyb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.apiadapter.IUserAdapter;
import com.lanrelor.reunion.apiadapter.yyb.util.ChannelConstant;
import com.lanrelor.reunion.apiadapter.yyb.util.YSDKCallback;
import com.lanrelor.reunion.apiadapter.yyb.view.AutoLoginDialog;
import com.lanrelor.reunion.apiadapter.yyb.view.LoginDialog;
import com.lanrelor.reunion.core.constant.FuncType;
import com.lanrelor.reunion.core.constant.RoleEvent;
import com.lanrelor.reunion.core.constant.ShareType;
import com.lanrelor.reunion.core.helper.OrionHelper;
import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lanrelor.reunion.core.helper.UserAuthHelper;
import com.lanrelor.reunion.core.helper.UserExtraHelper;
import com.lanrelor.reunion.core.listener.ChannelLoginListener;
import com.lanrelor.reunion.core.listener.ChannelUserExtraListener;
import com.lanrelor.reunion.core.listener.RandomLoginListener;
import com.lanrelor.reunion.core.listener.ReunionBindCpUserListener;
import com.lanrelor.reunion.core.listener.ReunionBindMobileListener;
import com.lanrelor.reunion.core.listener.ReunionExitGameListener;
import com.lanrelor.reunion.core.listener.ReunionGameQuitListener;
import com.lanrelor.reunion.core.listener.ReunionGameRoleListener;
import com.lanrelor.reunion.core.listener.ReunionListener;
import com.lanrelor.reunion.core.listener.ReunionLogoutListener;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;
import com.lanrelor.reunion.core.listener.ReunionResetPasswordListener;
import com.lanrelor.reunion.core.listener.ReunionSwitchAccountListener;
import com.lanrelor.reunion.core.listener.ReunionVerifyIdentityListener;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.reunion.view.dialog.ExitGameDialog;
import com.lanrelor.reunion.view.dialog.PrivacyDialog;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONObject;

/**
 * 渠道SDK User接口适配类
 */
public class UserAdapter implements IUserAdapter {
    // 保存当前 Activity
    static Activity currentActivity;
    /**
     * Set to the shared callback by ActivityAdapter's channel init, alongside the anti-addiction
     * and crash-report listeners below.
     */
    static UserListener yybUserListener;
    static AntiAddictListener yybAntiAddictListener;
    static BuglyListener yybBuglyListener;
    /**
     * True while an anti-addiction dialog or popup is open. executeInstruction ignores new
     * instructions until that prompt's button clears the flag.
     */
    private static boolean mAntiAddictExecuteState = false;
    /**
     * Kept so that repeated calls can see whether a dialog is already visible and avoid stacking a
     * second one.
     */
    static LoginDialog mLoginDialog;
    static AutoLoginDialog mAutoLoginDialog;

    // ## 隐私协议

    /**
     * 隐私协议
     *
     * @param activity                Activity
     * @param reunionPrivacyListener ReunionPrivacyListener
     */
    @Override
    public void privacy(Activity activity, ReunionPrivacyListener reunionPrivacyListener) {
        ReunionLog.debug("[channelSdk->privacy]");
        PrivacyDialog privacyDialog = new PrivacyDialog(activity, reunionPrivacyListener);
        privacyDialog.show();
    }

    // ## 登录

    /**
     * 登录，有有效登录记录时直接查询用户信息，否则展示登录框
     *
     * @param activity          Activity
     * @param channelLoginListener ChannelLoginListener
     */
    @Override
    public void login(Activity activity, ChannelLoginListener channelLoginListener) {
        ReunionLog.debug("[channelSdk->login]");
        try {
            // Refreshed on every login so that dialogs attach to the activity that asked for it.
            currentActivity = activity;
            // Stored statically before any YSDK work so that whichever path completes login can
            // report back to this caller.
            YSDKCallback.channelLoginListener = channelLoginListener;
            OrionHelper.reportChannelLoginCallSdk(null);
            UserLoginRet ret = YSDKApi.getLoginRecord();
            // A record whose flag is 0 is queried directly. No record, or any other flag, falls
            // through to the manual login dialog.
            if (ret != null && ret.flag == 0) {
                YSDKCallback.queryLoginUserInfo(ret);
            } else {
                // runOnUiThread makes sure the dialog is built on the UI thread, whatever thread
                // login was called from.
                currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ReunionLog.debug("[channelSdk->autoLogin had invalid, show login dialog]");
                        showLoginDialog();
                    }
                });
            }
        } catch (Exception e) {
            ReunionLog.error(String.format("[channelSdk->autoLogin exception, message-%s]", e.getMessage()));
            ReunionLog.printStackTrace(e);
            channelLoginListener.onFailed(ChannelConstant.LOGIN_FAIL, "登录异常，请稍后重试！");
        }
    }

    /**
     * 展示点击后自动登录的对话框
     *
     * @param channelLoginListener ChannelLoginListener
     * @param userLoginRet         UserLoginRet
     * @param nickName             昵称
     */
    public static void showAutoLoginDialog(final ChannelLoginListener channelLoginListener, final UserLoginRet userLoginRet, final String nickName) {
        // currentActivity must already be set, by channel init or login, or this throws
        // NullPointerException.
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A duplicate call while the dialog is visible is logged and dropped, so only one
                // auto-login dialog is on screen.
                if (mAutoLoginDialog != null && mAutoLoginDialog.isShowing()) {
                    ReunionLog.error("[channelSdk->autoLoginDialog is showing, this is call again.]");
                    return;
                }
                mAutoLoginDialog = new AutoLoginDialog(currentActivity, channelLoginListener, userLoginRet, nickName);
                // Styling and showing both need the dialog's window: it is made transparent,
                // pinned to the top and given the quick-login animation.
                if (mAutoLoginDialog.getWindow() != null) {
                    mAutoLoginDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    mAutoLoginDialog.getWindow().setGravity(Gravity.TOP);
                    mAutoLoginDialog.getWindow().setWindowAnimations(RViewHelper.getStyleIdByName("yyb_style_quick_login_dialog"));
                    mAutoLoginDialog.show();
                }
            }
        });
    }

    /**
     * 展示登录对话框
     */
    public static void showLoginDialog() {
        // Stored auth is cleared on every call, even when a login dialog is already visible and no
        // new one is created.
        UserAuthHelper.clearUserAuthInfo();
        // Not wrapped in runOnUiThread, so the caller must already be on the UI thread, as login's
        // own call is.
        if (mLoginDialog == null || !mLoginDialog.isShowing()) {
            mLoginDialog = new LoginDialog(currentActivity);
            mLoginDialog.show();
        }
    }

    /**
     * 渠道SDK登出
     *
     * @param activity            Activity
     * @param reunionLogoutListener ReunionLogoutListener
     * @param clearToken          是否清除令牌，1清除，其他不清除
     */
    @Override
    public void logout(Activity activity, ReunionLogoutListener reunionLogoutListener, int clearToken) {
        ReunionLog.debug(String.format("[channelSdk->logout, clearToken-%s]", clearToken));
        // Every logout ends the anti-addiction session. The YSDK session is dropped only when
        // clearToken is 1, and success is reported either way.
        YSDKApi.setAntiAddictGameEnd();
        if (clearToken == 1) {
            YSDKApi.logout();
        }
        reunionLogoutListener.onSuccess();
    }

    /**
     * 渠道SDK退出
     *
     * @param activity               Activity
     * @param reunionExitGameListener ReunionExitGameListener
     */
    @Override
    public void exitGame(Activity activity, ReunionExitGameListener reunionExitGameListener) {
        ReunionLog.debug("[channelSdk->exitGame not support]");
        // The framework's ExitGameDialog is shown, and it receives the exit listener.
        ExitGameDialog exitGameDialog = new ExitGameDialog(activity, reunionExitGameListener);
        exitGameDialog.show();
    }

    // ## 其他

    /**
     * 渠道SDK上报游戏角色信息，服务器ID或名称为空时使用默认值
     *
     * @param activity              Activity
     * @param reunionGameRoleListener ReunionGameRoleListener
     * @param roleEvent             角色事件
     * @param roleId                角色ID
     * @param roleName              角色名称
     * @param roleLevel             角色等级
     * @param serverId              服务器ID
     * @param serverName            服务器名称
     * @param roleGender            角色性别
     * @param roleBorn              角色出生
     * @param professionId          角色职业ID
     * @param consumptionLevel      消费等级
     */
    @Override
    public void reportGameRoleInfo(Activity activity, ReunionGameRoleListener reunionGameRoleListener, RoleEvent roleEvent,
                                   String roleId, String roleName, int roleLevel, String serverId, String serverName,
                                   String roleGender, long roleBorn, long professionId, int consumptionLevel) {
        ReunionLog.debug(String.format("[channelSdk->reportGameRoleInfo, roleId-%s, roleName-%s, serverId-%s, serverName-%s]", roleId, roleName, serverId, serverName));
        // Blank server values fall back to defaults; for example, a serverId of "" is sent as
        // DEFAULT_SERVER_ID.
        serverId = CommonUtil.isBlank(serverId) ? ChannelConstant.DEFAULT_SERVER_ID : serverId;
        serverName = CommonUtil.isBlank(serverName) ? ChannelConstant.DEFAULT_SERVER_NAME : serverName;
        try {
            // Only server and role identity are forwarded. Level, gender, birth, profession and
            // consumption level are not passed, and the three numeric arguments are fixed at 9.
            YSDKApi.reportGameRoleInfo(serverId, serverName, roleId, roleName, 9L, 9L, 9L, null);
            // onSuccess fires as soon as the report call returns without throwing.
            reunionGameRoleListener.onSuccess();
        } catch (Exception e) {
            ReunionLog.error(String.format("[channelSdk->reportGameRoleInfo exception, msg:%s]", e.getMessage()));
            ReunionLog.printStackTrace(e);
            reunionGameRoleListener.onFailed("上报玩家角色信息异常！");
        }
    }

    // ## channel callback

    /**
     * 执行防沉迷指令回调
     *
     * @param antiAddictRet AntiAddictRet
     */
    public static void executeInstruction(final AntiAddictRet antiAddictRet) {
        ReunionLog.debug(String.format("[channelSdk->antiAddictRet callback, antiAddictRet-%s]", antiAddictRet.toString()));
        // While a prompt is open, further instructions are dropped, not queued, and no callback
        // event is reported for them.
        if (mAntiAddictExecuteState) {
            return;
        }
        OrionHelper.reportEvent(ChannelConstant.EVENT_NAME_ANTI_ADDICTION_CALLBACK, null);
        int showType = antiAddictRet.type;
        // Types 1 and 2 use an alert dialog and type 3 uses a web popup. Any other type is ignored
        // and leaves the flag unchanged.
        switch (showType) {
            case 1:
            case 2:
                showChannelAntiAddictDialog(antiAddictRet);
                break;
            case 3:
                showChannelAntiAddictView(antiAddictRet);
                break;
        }
    }

    /**
     * 使用对话框方式展示，并且根据antiAddictRet.type处理
     * type == 2，点击按钮调用切换账号接口
     * type == 1，点击按钮判断modal，0表示仅关闭对话框，1表示调用切换账号接口
     *
     * @param antiAddictRet AntiAddictRet
     */
    private static void showChannelAntiAddictDialog(final AntiAddictRet antiAddictRet) {
        // The flag is set before showing so that instructions arriving meanwhile are skipped; only
        // the positive button clears it.
        mAntiAddictExecuteState = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
        builder.setTitle(antiAddictRet.title);
        builder.setMessage(antiAddictRet.content);
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (antiAddictRet.type == 2) {
                    handlerReunionSwitchAccount(antiAddictRet.type);
                } else if (antiAddictRet.type == 1) {
                    if (antiAddictRet.modal == 1) {
                        handlerReunionSwitchAccount(antiAddictRet.type);
                    }
                }
                // Cleared after any switch-account call, so the next instruction can be shown.
                mAntiAddictExecuteState = false;
            }
        });
        // Non-cancelable, so back presses or outside taps cannot dismiss it and leave the flag set
        // to true.
        builder.setCancelable(false);
        builder.show();
        // Execution is reported to YSDK with the current time right after the dialog is shown.
        YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis());
    }

    /**
     * 使用WebView弹窗展示，点击关闭时modal == 1则调用切换账号接口
     *
     * @param antiAddictRet AntiAddictRet
     */
    private static void showChannelAntiAddictView(final AntiAddictRet antiAddictRet) {
        final int modal = antiAddictRet.modal;
        mAntiAddictExecuteState = true;
        View popView = View.inflate(currentActivity, RViewHelper.getLayoutIdByName("yyb_pop_window_web_layout"), null);
        WebView webView = popView.findViewById(RViewHelper.getViewIdByName("pop_window_webview"));
        Button closeButton = popView.findViewById(RViewHelper.getViewIdByName("pop_window_close"));
        // JavaScript is enabled, and a plain WebViewClient keeps page navigation inside this
        // WebView instead of an external browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(antiAddictRet.url);
        // Width and height are fixed at 1000 pixels each, whatever the screen size.
        final PopupWindow popupWindow = new PopupWindow(popView, 1000, 1000);
        popupWindow.setTouchable(true);
        // Outside touches do not dismiss the popup, so only the close button ends it and resets
        // the flag.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close triggers switch account only when modal is 1; in either case the popup is
                // dismissed and the flag cleared.
                if (modal == 1) {
                    handlerReunionSwitchAccount(antiAddictRet.type);
                }
                popupWindow.dismiss();
                mAntiAddictExecuteState = false;
            }
        });

        popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);
        // Execution is reported with the current time once the popup is on screen.
        YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis());
    }

    /**
     * 调用游戏注册的切换账号监听onSwitch，游戏退出后清空登录状态
     *
     * @param antiAddictRetType int
     */
    private static void handlerReunionSwitchAccount(int antiAddictRetType) {
        ReunionLog.debug(String.format("[channelSdk->switchAccount, antiAddictRetType-%s]", antiAddictRetType));
        OrionHelper.reportEvent(ChannelConstant.EVENT_NAME_SWITCH_USER, null);
        ReunionSwitchAccountListener switchAccountListener = ReunionSDK.getSwitchAccountListener();
        // Without a registered listener the switch is abandoned after logging, and YSDK login
        // state is left unchanged.
        if (switchAccountListener == null) {
            ReunionLog.error("[channelSdk->handlerSwitchAccount, switchAccountListener isNull]");
            return;
        }
        // Login state is cleared only when the game reports that it has quit, not at the moment
        // onSwitch is called.
        switchAccountListener.onSwitch(new ReunionGameQuitListener() {
            @Override
            public void onQuit() {
                ReunionLog.debug("[channelSdk->handlerSwitchAccount, switchAccountListener onQuit]");
                clearUserLoginState();
            }
        });
    }

    /**
     * 清空用户登录状态
     */
    private static void clearUserLoginState() {
        // YSDK is logged out first and the framework's stored auth cleared second, so neither
        // session survives.
        YSDKApi.logout();
        UserAuthHelper.clearUserAuthInfo();
    }

    // ## other methods

    @Override
    public void getUserExtraInfo(Activity activity, ChannelUserExtraListener channelUserExtraListener) {
        // Delegated entirely to the framework helper; the activity is not used.
        UserExtraHelper.getUserExtraInfo(channelUserExtraListener);
    }

    @Override
    public void verifyRealNameInfo(Activity activity, ReunionVerifyIdentityListener reunionVerifyIdentityListener) {
        // This adapter does not offer real-name verification, so the caller is told at once that
        // it is unsupported.
        reunionVerifyIdentityListener.onUnsupported();
    }

    @Override
    public void setLoginCpUserId(int cpUserId) {
        // The ID is only logged and not stored.
        ReunionLog.debug(String.format("[channelSdk->setLoginCpUserId, cpUserId-%s]", cpUserId));
    }

    @Override
    public void bindCpUser(Activity activity, ReunionBindCpUserListener reunionBindCpUserListener, int cpUserId, String cpUserName, JSONObject data) {

    }

    @Override
    public void bindMobile(Activity activity, ReunionBindMobileListener reunionBindMobileListener) {

    }

    @Override
    public void share(Activity activity, ReunionListener reunionListener, ShareType shareType, JSONObject shareInfo) {

    }

    @Override
    public void callFunction(Activity activity, FuncType switchType) {

    }

    @Override
    public void randomLogin(Activity activity, RandomLoginListener randomLoginListener) {

    }

    @Override
    public void resetPassword(Activity activity, ReunionResetPasswordListener reunionResetPasswordListener) {

    }
}
