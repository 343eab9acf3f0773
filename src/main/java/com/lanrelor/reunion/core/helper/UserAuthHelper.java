/*
 * Keeps the current login's auth JSON in one static field. Logged-in simply means that field is
 * non-null, so clearing it makes checkLogin false.
 */
package com.lanrelor.reunion.core.helper;

import org.json.JSONObject;

/**
 * 保存渠道登录成功后的授权信息，直到被清除
 */
public class UserAuthHelper {
    private static JSONObject userAuthInfo;

    public static void setUserAuthInfo(JSONObject authInfo) {
        userAuthInfo = authInfo;
    }

    public static JSONObject getUserAuthInfo() {
        return userAuthInfo;
    }

    public static void clearUserAuthInfo() {
        userAuthInfo = null;
    }

    public static boolean checkLogin() {
        return userAuthInfo != null;
    }
}
