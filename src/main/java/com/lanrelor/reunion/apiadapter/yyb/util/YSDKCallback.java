/*
 * Receives the YSDK callbacks for login, wakeup, relation, anti-addiction, payment and crash
 * reporting, and turns them into calls on the adapter's listeners. A login result enters
 * OnLoginNotify. A success goes to queryLoginUserInfo, which fetches a nickname and opens
 * UserAdapter's auto login dialog. A failure mostly logs out of YSDK, reports to OrionHelper and
 * notifies channelLoginListener. A payment result goes to reunionPayListener, chosen by ret and
 * then by payState or flag. Both listeners are static, so the last assignment receives every
 * callback, and they must be set before the SDK reports.
 */
package com.lanrelor.reunion.apiadapter.yyb.util;

import com.lanrelor.reunion.apiadapter.yyb.UserAdapter;
import com.lanrelor.reunion.core.helper.OrionHelper;
import com.lanrelor.reunion.core.helper.UserAuthHelper;
import com.lanrelor.reunion.core.listener.ChannelLoginListener;
import com.lanrelor.reunion.core.listener.ReunionPayListener;
import com.lanrelor.reunion.utils.ReunionLog;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

/**
 * 自定义YSDK回调
 */
public class YSDKCallback implements UserListener, BuglyListener, PayListener, AntiAddictListener {
    /**
     * Target for login outcomes. Every failure path null-checks it, and on success a null value
     * stops the flow before the user info query.
     */
    public static ChannelLoginListener channelLoginListener;
    /**
     * Target for payment outcomes. OnPayNotify calls it without a null check, so it must be
     * assigned before any payment result arrives.
     */
    public static ReunionPayListener reunionPayListener;


    @Override
    public void OnLoginNotify(UserLoginRet userLoginRet) {
        ReunionLog.debug(String.format("[channelSdk->login callback, userLoginRet-%s, nick_name-%s]",userLoginRet.toString(),userLoginRet.nick_name));
        // A success flag while UserAuthHelper already reports a login is treated as a token
        // refresh. Returning here skips the user info query and the auto login dialog, so a
        // refresh does not prompt the player again.
        if (0 == userLoginRet.flag && UserAuthHelper.checkLogin()){
            ReunionLog.debug("[channelSdk->yyb auto refresh token callback]");
            return;
        }
        // Joins the SDK message and flag for logs and reports. For example, msg "timeout" with
        // flag 9999 gives "timeout(9999)". The default branch also puts this text in the
        // player-facing failure message.
        String msg = String.format("%s(%s)",userLoginRet.msg,userLoginRet.flag);
        // Flag 0 is success. Each failure flag below is handled on its own, and most follow the
        // same steps: log, YSDKApi.logout, report to OrionHelper, then onFailed if a listener is
        // set.
        switch (userLoginRet.flag){
            case 0:
                    // Without a listener nothing can show the result, so a success stops here
                    // before the user info query.
                    if (null == channelLoginListener){
                        ReunionLog.error("[channelSdk->login success, callback listener is null");
                        return;
                    }
                    ReunionLog.debug(String.format("[channelSdk->login success callback, begin queryUserInfo, userLoginRet-%s]",userLoginRet.toString()));
                    queryLoginUserInfo(userLoginRet);
                break;
            // Both flags are handled as a cancel: the report uses reason 8, and onFailed gets
            // LOGIN_CANCEL (0) instead of LOGIN_FAIL (-1).
            case 2002:
            case 1001:
                ReunionLog.debug(String.format("[channelSdk->login cancel, msg-%s]",msg));
                YSDKApi.logout();
                OrionHelper.reportChannelLoginFail(8,"channel user login cancel",null);
                if (null != channelLoginListener){
                    channelLoginListener.onFailed(ChannelConstant.LOGIN_CANCEL,"登录失败，玩家取消授权！");
                }
                break;
            case 1002:
                ReunionLog.error(String.format("[channelSdk->qq login fail, msg-%s]",msg));
                YSDKApi.logout();
                OrionHelper.reportChannelLoginFail(0,String.format("channel qq login fail, msg-%s",msg),null);
                if (null != channelLoginListener){
                    channelLoginListener.onFailed(ChannelConstant.LOGIN_FAIL,"QQ登录失败，请重试！");
                }
                break;
            case 1003:
                ReunionLog.error(String.format("[channelSdk->login fail, qq network error. msg-%s]",msg));
                YSDKApi.logout();
                // This network failure is the only path that reports reason 1. The cancel and deny
                // paths report 8, and the others report 0.
                OrionHelper.reportChannelLoginFail(1,String.format("channelSdk login fail, qq network error. msg-%s",msg),null);
                if (null != channelLoginListener){
                    channelLoginListener.onFailed(ChannelConstant.LOGIN_FAIL,"QQ登录异常，请重试！");
                }
                break;
            // For example, flag 1004 logs out, reports reason 0 with "qq login fail, not install
            // qq", then calls onFailed(-1, ...) with the text asking the player to install the
            // app.
            case 1004:
                ReunionLog.error(String.format("[channelSdk->login fail, qq not install. msg-%s]",msg));
                YSDKApi.logout();
                OrionHelper.reportChannelLoginFail(0,"qq login fail, not install qq",null);
                if (null != channelLoginListener){
                    channelLoginListener.onFailed(ChannelConstant.LOGIN_FAIL,"手机未安装手Q，请安装后重试！");
                }
                break;
            case 1005:
                ReunionLog.error("[channelSdk->login fail, not support current qq version]");
                YSDKApi.logout();
                OrionHelper.reportChannelLoginFail(0,"qq login fail, not support current version",null);
                if (null != channelLoginListener){
                    channelLoginListener.onFailed(ChannelConstant.LOGIN_FAIL,"手机手Q版本太低，请升级后重试！");
                }
                break;
            case 2000:
                ReunionLog.error("[channelSdk->login fail, wx not install]");
                YSDKApi.logout();
                OrionHelper.reportChannelLoginFail(0,"wx login fail, not install wx",null);
                if (null != channelLoginListener){
                    channelLoginListener.onFailed(ChannelConstant.LOGIN_FAIL,"手机未安装微信，请安装后重试！");
                }
                break;
            case 2001:
                ReunionLog.error("[channelSdk->login fail, not support current wx version]");
                YSDKApi.logout();
                OrionHelper.reportChannelLoginFail(0,"wx login fail, not support current version",null);
                if (null != channelLoginListener){
                    channelLoginListener.onFailed(ChannelConstant.LOGIN_FAIL,"手机微信版本太低，请升级后重试！");
                }
                break;
            // A denial reports reason 8 like a cancel, but the listener still gets LOGIN_FAIL, not
            // LOGIN_CANCEL.
            case 2003:
                ReunionLog.error("[channelSdk->login fail, wx user deny]");
                YSDKApi.logout();
                OrionHelper.reportChannelLoginFail(8,"wx login fail, user deny",null);
                if (null != channelLoginListener){
                    channelLoginListener.onFailed(ChannelConstant.LOGIN_FAIL,"登录失败，玩家拒绝了授权！");
                }
                break;
            case 2004:
                ReunionLog.error("[channelSdk->login fail, wx login fail]");
                YSDKApi.logout();
                OrionHelper.reportChannelLoginFail(0,String.format("wx login fail, msg-%s",msg),null);
                if (null != channelLoginListener){
                    channelLoginListener.onFailed(ChannelConstant.LOGIN_FAIL,"微信登录失败，请重试！");
                }
                break;

            // An invalid token only logs out. Nothing is reported and the listener is not called,
            // so the caller gets no failure callback for this flag.
            case 3100:
                ReunionLog.error("[channelSdk->login fail, login token invalid]");
                YSDKApi.logout();
                break;
            // For this flag the YSDK session is kept (no logout), but the failure is still
            // reported and passed to the listener.
            case 3101:
                ReunionLog.error("[channelSdk->login callback, user not register realName]");
                OrionHelper.reportChannelLoginFail(0,"login fail, user not register realName",null);
                if (null != channelLoginListener){
                    channelLoginListener.onFailed(ChannelConstant.LOGIN_FAIL,"您的账号未进行实名认证，请实名认证后重试！");
                }
                break;
            // This flag is only logged; the session is kept and no listener call is made.
            case 3103:
                ReunionLog.error("[channelSdk->login callback, need user register realName]");
                break;
            // Any unlisted flag is a generic failure whose text embeds msg. For example,
            // "timeout(9999)" becomes "登录失败，timeout(9999)！".
            default:
                ReunionLog.error(String.format("[channelSdk->login result unknown, msg-%s]",msg));
                YSDKApi.logout();
                OrionHelper.reportChannelLoginFail(0,String.format("login fail, msg-%s",msg),null);
                if (null != channelLoginListener){
                    channelLoginListener.onFailed(ChannelConstant.LOGIN_FAIL,String.format("登录失败，%s！",msg));
                }
                break;
        }
    }

    @Override
    public void OnWakeupNotify(WakeupRet wakeupRet) {
        // Any wakeup flag other than 3302 ends the current YSDK session; 3302 leaves the session
        // as it is.
        if (3302 != wakeupRet.flag){
            YSDKApi.logout();
        }
    }

    @Override
    public void OnRelationNotify(UserRelationRet userRelationRet) {
        // queryLoginUserInfo passes its own listener to queryUserInfo, so this method only logs
        // whatever relation result the SDK sends here.
        ReunionLog.debug(String.format("channelSdk->onRelationNotify, relationRet-%s",userRelationRet.toString()));
    }

    @Override
    public void onLoginLimitNotify(AntiAddictRet antiAddictRet) {
        // 登录是否受限回调
        if (0 != antiAddictRet.ret){
            // Results with a nonzero ret are dropped without logging or forwarding.
            return;
        }
        ReunionLog.debug(String.format("[channelSdk->onLoginLimitNotify, antiAddictRet type-%s, title-%s, content-%s]",antiAddictRet.type,antiAddictRet.title,antiAddictRet.msg));

        // UserAdapter.executeInstruction decides how to act on the anti-addiction result.
        UserAdapter.executeInstruction(antiAddictRet);
    }

    @Override
    public void onTimeLimitNotify(AntiAddictRet antiAddictRet) {
        //游戏时长受限回调
        if (0 != antiAddictRet.ret){
            return;
        }
        ReunionLog.debug(String.format("[channelSdk->onTimeLimitNotify, antiAddictRet type-%s, title-%s, content-%s]",antiAddictRet.type,antiAddictRet.title,antiAddictRet.msg));

        // Same forwarding as the login limit callback, so both limits are handled by one
        // UserAdapter routine.
        UserAdapter.executeInstruction(antiAddictRet);
    }

    @Override
    public void OnPayNotify(PayRet payRet) {
        // With ret 0 the outcome is read from payState; any other ret is sorted by flag instead.
        switch (payRet.ret){
            case 0:
                // payState 0 is success, 1 cancel, 2 error and -1 pending (onDealing). Any other
                // value matches no case, so the listener gets no callback.
                switch (payRet.payState){
                    case ChannelConstant.PAY_SUCCESS_CODE:
                        ReunionLog.debug("[channelSdk->pay success]");
                        reunionPayListener.onSuccess();
                        break;
                    case 1:
                        ReunionLog.debug("[channelSdk->pay user cancel]");
                        reunionPayListener.onCancel();
                        break;
                    case 2:
                        ReunionLog.error(String.format("[channelSdk->pay error, ret-%s]",payRet.toString()));
                        reunionPayListener.onError("支付异常，请稍后重试！");
                        break;
                    case -1:
                        ReunionLog.error("[channelSdk->pay unknown state]");
                        reunionPayListener.onDealing();
                        break;
                }
                break;
            default:
                //支付失败回调
                switch (payRet.flag){
                    // Flag 4002 maps to a parameter error and 4001 to onCancel, the same listener
                    // call as payState 1.
                    case 4002:
                        ReunionLog.error(String.format("[channelSdk->pay param error, ret-%s, msg-%s]",payRet.toString(),payRet.msg));
                        reunionPayListener.onError("支付失败，参数错误！");
                        break;
                    case 4001:
                        ReunionLog.debug(String.format("[channelSdk->pay user cancel, ret-%s, msg-%s]",payRet.toString(),payRet.msg));
                        reunionPayListener.onCancel();
                        break;
                    // An expired login token also logs out of YSDK before the error reaches the
                    // listener.
                    case 3100:
                        ReunionLog.error(String.format("[channelSdk->pay fail, login token invalid, ret-%s, msg-%s]",payRet.toString(),payRet.msg));
                        YSDKApi.logout();
                        reunionPayListener.onError("登录状态已过期，请重新登录！");
                        break;
                    // Other flags put the SDK message into the error text.
                    default:
                        ReunionLog.error(String.format("[channelSdk->pay error, ret-%s, msg-%s]",payRet.toString(),payRet.msg));
                        reunionPayListener.onError(String.format("支付异常，%s！",payRet.msg));
                        break;
                }
                break;
        }
    }

    @Override
    public String OnCrashExtMessageNotify() {
        // Only logs the request; returning null adds no extra crash text.
        ReunionLog.error("[channelSdk->OnCrashExtMessageNotify]");
        return null;
    }

    @Override
    public byte[] OnCrashExtDataNotify() {
     // Returns an empty array rather than null, so no extra crash data is attached.
     return new byte[0];
    }

    /**
     * Runs on a login success. QQ and WX logins first fetch the profile asynchronously; any other
     * platform goes straight to the dialog with an empty nickname.
     */
    public static void queryLoginUserInfo(final UserLoginRet userLoginRet){
        ReunionLog.debug(String.format("[channelSdk->had autoLogin success, openId-%s, platform-%s]",userLoginRet.open_id,userLoginRet.platform));

        if(userLoginRet.platform == ePlatform.WX.val() || userLoginRet.platform == ePlatform.QQ.val()){
            // The ternary picks the ePlatform constant that matches the numeric platform; the
            // enclosing check ensures it is one of these two.
            YSDKApi.queryUserInfo(userLoginRet.platform == ePlatform.WX.val() ? ePlatform.WX : ePlatform.QQ, new UserRelationListener() {
                @Override
                public void OnRelationNotify(UserRelationRet ret) {
                    ReunionLog.debug(String.format("[channelSdk->had autoLogin success and queryUserInfo ret-%s]",ret.toString()));
                    // Defaults to an empty name when persons is null or empty, so a failed or
                    // empty query still opens the dialog.
                    String nickName = "";
                    if(ret.persons != null && ret.persons.size() >0){
                        nickName = ret.persons.firstElement().nickName;
                    }

                    // Reads the static listener when the query answers, not when the query
                    // started, so a listener replaced in between receives the dialog's result.
                    UserAdapter.showAutoLoginDialog(channelLoginListener,userLoginRet,nickName);
                }
            });
        }else{
            UserAdapter.showAutoLoginDialog(channelLoginListener,userLoginRet,"");
        }
    }
}
