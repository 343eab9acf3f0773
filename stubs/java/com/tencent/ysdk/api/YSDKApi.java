/*
 * Stand-in for Tencent YSDK (sign-in and billing service), which cannot be had here.
 * Only the members the yyb channel adapter calls; see README.md. It keeps one login record in
 * memory, answers the registered listeners from it, logs what it is told, and answers every
 * payment unpaid unless a test has called setPayAnswerForTest.
 */
package com.tencent.ysdk.api;

import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;

import java.util.Map;
import java.util.UUID;

public class YSDKApi {
    private static final String TAG = "YSDK";
    /** Flag of a login that is not (or no longer) valid. */
    private static final int FLAG_LOGIN_INVALID = 3100;

    private static boolean debug;
    private static boolean antiAddictLogEnable = true;
    private static UserListener userListener;
    private static AntiAddictListener antiAddictListener;
    private static BuglyListener buglyListener;
    private static UserLoginRet loginRecord;
    private static PayRet payAnswer;

    public static void init(boolean isDebug) {
        debug = isDebug;
        Log.i(TAG, "init, debug-" + debug);
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        buglyListener = listener;
    }

    public static void setAntiAddictLogEnable(boolean enable) {
        antiAddictLogEnable = enable;
    }

    /**
     * Signs the user in on the platform: makes a new login record and answers OnLoginNotify.
     */
    public static void login(ePlatform platform) {
        // Signs in at once with a random open_id and access token, with no QQ or WeChat client,
        // network or user step; the real YSDK hands the login to QQ or WeChat and answers
        // OnLoginNotify later.
        UserLoginRet ret = new UserLoginRet();
        ret.flag = 0;
        ret.msg = "success";
        ret.platform = platform.val();
        ret.open_id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        ret.nick_name = platform.name() + "_" + ret.open_id.substring(0, 6);
        ret.setAccessToken(UUID.randomUUID().toString().replace("-", ""));
        loginRecord = ret;
        Log.i(TAG, "login, " + ret);
        notifyLogin(ret);
    }

    /**
     * @return the current login record, or one flagged invalid when nobody is signed in
     */
    public static UserLoginRet getLoginRecord() {
        if (loginRecord != null) {
            return loginRecord;
        }
        UserLoginRet ret = new UserLoginRet();
        ret.flag = FLAG_LOGIN_INVALID;
        ret.msg = "no valid login record";
        return ret;
    }

    public static void autoLogin() {
        Log.i(TAG, "autoLogin");
        notifyLogin(getLoginRecord());
    }

    public static void logout() {
        Log.i(TAG, "logout");
        loginRecord = null;
    }

    /**
     * Answers with the signed-in user as the only person when the platform matches the record.
     */
    public static void queryUserInfo(ePlatform platform, UserRelationListener listener) {
        UserRelationRet ret = new UserRelationRet();
        if (loginRecord != null && loginRecord.platform == platform.val()) {
            PersonInfo person = new PersonInfo();
            person.nickName = loginRecord.nick_name;
            ret.persons.add(person);
        }
        listener.OnRelationNotify(ret);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs here; the real YSDK needs this call to take back login results that come from
        // the QQ client.
        Log.i(TAG, "onActivityResult, requestCode-" + requestCode + ", resultCode-" + resultCode);
    }

    public static void setAntiAddictGameStart() {
        // antiAddictListener is never called in this stub, so no login or time limit notice ever
        // arrives, whereas the real YSDK sends them through it during play.
        Log.i(TAG, "setAntiAddictGameStart");
    }

    public static void setAntiAddictGameEnd() {
        Log.i(TAG, "setAntiAddictGameEnd");
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long timestamp) {
        Log.i(TAG, "reportAntiAddictExecute, " + ret + ", time-" + timestamp);
    }

    public static void reportGameRoleInfo(String zoneId, String zoneName, String roleId, String roleName,
                                          long fight, long level, long roleCreateTime, Map<String, String> extra) {
        Log.i(TAG, String.format("reportGameRoleInfo, zoneId-%s, zoneName-%s, roleId-%s, roleName-%s, %s, %s, %s",
                zoneId, zoneName, roleId, roleName, fight, level, roleCreateTime));
    }

    /**
     * No billing here: answers unpaid, or with the answer a test set.
     */
    public static void buyGoods(boolean canChange, String zoneId, PayItem item, String appKey, byte[] appResData,
                                String midasExt, String ysdkExt, PayListener listener) {
        Log.i(TAG, String.format("buyGoods, zoneId-%s, id-%s, name-%s, desc-%s, price-%s, num-%s, appKey-%s, midasExt-%s, ysdkExt-%s",
                zoneId, item.id, item.name, item.desc, item.price, item.num, appKey, midasExt, ysdkExt));
        PayRet ret = payAnswer;
        if (ret == null) {
            ret = new PayRet();
            ret.ret = -1;
            ret.flag = -1;
            ret.msg = "未支付";
        }
        listener.OnPayNotify(ret);
    }

    /**
     * For tests only: the answer buyGoods gives from now on; null restores the unpaid answer.
     */
    public static void setPayAnswerForTest(PayRet ret) {
        payAnswer = ret;
    }

    private static void notifyLogin(UserLoginRet ret) {
        if (userListener != null) {
            userListener.OnLoginNotify(ret);
        }
    }
}
