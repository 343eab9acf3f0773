/*
 * Reports analytics events by logging each event's name and JSON data at info level. A channel
 * login success also stores its auth data as the current login in UserAuthHelper. put adds keys to
 * the caller's own object, or to a new one when it is given null.
 */
package com.lanrelor.reunion.core.helper;

import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONObject;

/**
 * 事件上报：每个事件以其名称和数据记入日志
 */
public class OrionHelper {

    public static void reportEvent(String eventName, JSONObject data) {
        ReunionLog.i(String.format("[orion->event %s, data-%s]", eventName, data));
    }

    public static void reportChannelLoginCallSdk(JSONObject data) {
        reportEvent("ChannelLoginCallSdk", data);
    }

    /**
     * @param reason 失败原因类型，8 表示玩家取消
     */
    public static void reportChannelLoginFail(int reason, String message, JSONObject data) {
        // The caller's data object is changed in place and keeps FailReasonType and FailReason
        // afterwards. Null data becomes a fresh object.
        reportEvent("ChannelLoginFail", put(put(data, "FailReasonType", reason), "FailReason", message));
    }

    /**
     * 渠道登录成功：上报并保存本次登录的授权信息
     */
    public static void reportChannelLoginSuccess(JSONObject authData) {
        // The login is stored before it is reported, so UserAuthHelper.checkLogin is already true
        // by the time the event is logged.
        UserAuthHelper.setUserAuthInfo(authData);
        reportEvent("ChannelLoginSuccess", authData);
    }

    public static void reportLoginClick(int loginType, int dialogType) {
        // Starts from a fresh object. For example, reportLoginClick(1, 2) logs
        // {"loginType":1,"dialogType":2}.
        reportEvent("LoginClick", put(put(null, "loginType", loginType), "dialogType", dialogType));
    }

    private static JSONObject put(JSONObject data, String key, Object value) {
        JSONObject result = data == null ? new JSONObject() : data;
        try {
            // JSONObject.put can throw, for example on a non-finite double. The key is then
            // skipped, the trace is logged and the object is still returned.
            result.put(key, value);
        } catch (Exception e) {
            ReunionLog.printStackTrace(e);
        }
        return result;
    }
}
