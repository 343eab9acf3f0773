/*
 * Holds the string keys, event names and numeric codes for the YSDK channel adapter. YSDKCallback
 * reads the login failure codes and the pay success code from here. Every member is a static final
 * String or int initialised with a literal, so each is a compile-time constant copied into the
 * code that uses it.
 */
package com.lanrelor.reunion.apiadapter.yyb.util;

/**
 * 此处声明了YSDK的常量
 */
public class ChannelConstant {
    /**
     * Key name that goes with the number in INFULL_TYPE_VALUE below.
     */
    public static final String INFULL_TYPE_NAME = "infullType";

    public static final int INFULL_TYPE_VALUE = 80120;
    /**
     * openid
     */
    public static final String AUTH_USER_KEY = "openid";
    /**
     * openkey
     */
    public static final String AUTH_ACCESS_TOKEN = "openkey";
    /**
     * 平台
     */
    public static final String AUTH_PLATFORM_KEY = "platformStr";
    /**
     * 支付成功
     */
    public static final int PAY_SUCCESS_CODE = 0;
    /**
     * 登录取消
     */
    public static final int LOGIN_CANCEL = 0;
    /**
     * 登录失败
     */
    public static final int LOGIN_FAIL = -1;


    /**
     * Event name and value pair for the new version notice; the value is a fixed string, not a
     * code.
     */
    public static final String EVENT_NAME_FIND_NEW_VERSION = "ChannelSdkFindNewVersion";
    public static final String EVENT_VALUE_APP_NEW_VERSION = "AppNewVersion";

    /**
     * Key names for the package data and for the login user's name and openid fields.
     */
    public static final String PACKAGE_DATA_NAME = "packageData";
    public static final String LOGIN_USER_NAME = "userName";
    public static final String LOGIN_USER_OPENID = "userOpenId";

    public static final String LOGIN_CHANNEL_USER_ID = "channelUserId";
    public static final String LOGIN_CHANNEL_USER_NAME = "channelUserName";


    public static final String EVENT_NAME_SWITCH_USER = "ChannelSdkSwitchAccountCallback";

    /**
     * Plain int identifier, written in hex.
     */
    public static final int DIALOG_TYPE_CHANNEL_LOGIN = 0x100;

    /**
     * Fallback server id and name, both kept as strings.
     */
    public static final String DEFAULT_SERVER_ID = "106";
    public static final String DEFAULT_SERVER_NAME = "应用宝服";

    /**
     * Event names for SDK initialisation success and failure.
     */
    public static final String EVENT_NAME_SDK_INIT_SUCCESS = "ChannelSdkInitSuccess";
    public static final String EVENT_NAME_SDK_INIT_FAIL = "ChannelSdkInitFail";

    /**
     * Event name for the anti-addiction callback, with the keys for its failure type and reason.
     */
    public static final String EVENT_NAME_ANTI_ADDICTION_CALLBACK = "ChannelSdkAntiAddictionCallback";
    public static final String EVENT_VALUE_FAIL_TYPE = "FailReasonType";
    public static final String EVENT_VALUE_FAIL_REASON = "FailReason";

    public static final String MIDAS_APP_KEY = "appkey";

}
