/*
 * Bridges the host framework's activity lifecycle and game-state reports onto the YSDK channel
 * SDK. onActivityInit casts its context to an Activity and runs channel initialisation. That step
 * registers one shared YSDKCallback as the user, anti-addiction, crash-report and payment listener
 * on UserAdapter and PayAdapter, sets a static ready flag and starts auto-login. The stop,
 * restart, destroy and game start/end hooks check that flag and turn game state into YSDK
 * anti-addiction start or end calls, so they do nothing until initialisation has run.
 * onActivityResult is forwarded to YSDK without the check, and the remaining hooks only log or
 * confirm to their listeners at once.
 */
package com.lanrelor.reunion.apiadapter.yyb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.lanrelor.reunion.apiadapter.IActivityAdapter;
import com.lanrelor.reunion.apiadapter.yyb.util.ChannelConstant;
import com.lanrelor.reunion.apiadapter.yyb.util.YSDKCallback;
import com.lanrelor.reunion.core.constant.PlayerState;
import com.lanrelor.reunion.core.helper.OrionHelper;
import com.lanrelor.reunion.core.listener.ReunionCommonListener;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;
import com.lanrelor.reunion.utils.ReunionLog;
import com.tencent.ysdk.api.YSDKApi;

import org.json.JSONObject;

/**
 * 渠道SDK Activity接口适配类
 */
public class ActivityAdapter implements IActivityAdapter {
    /**
     * Static, so it is shared by every instance the factory creates. channelSdkInit sets it to
     * true once listeners are registered, and nothing in this class resets it.
     */
    private static boolean channelSdkInitFinished = false;

    /**
     * 渠道SDK Application初始化
     *
     * @param context Context
     */
    @Override
    public void onApplicationInit(Context context) {
        ReunionLog.i("[channelSdk->onApplicationInit]");
    }

    /**
     * 渠道SDK SplashInit
     *
     * @param activity             Activity
     * @param reunionCommonListener ReunionCommonListener
     */
    @Override
    public void onSplashInit(Activity activity, ReunionCommonListener reunionCommonListener) {
        ReunionLog.i("[channelSdk->onSplashInit]");
        // This channel has no splash step, so the listener is told to finish straight away and the
        // caller's flow continues.
        reunionCommonListener.onFinish();
    }

    /**
     * 渠道SDK 隐私协议初始化
     *
     * @param activity                Activity
     * @param reunionPrivacyListener ReunionPrivacyListener
     */
    @Override
    public void onPrivacyInit(Activity activity, ReunionPrivacyListener reunionPrivacyListener) {
        ReunionLog.i("[channelSdk->onPrivacyInit]");
        // Consent is reported as agreed immediately, without showing any UI.
        reunionPrivacyListener.onAgree();
    }

    /**
     * 渠道SDK Activity初始化
     *
     * @param context Context
     */
    @Override
    public void onActivityInit(Context context) {
        ReunionLog.i("[channelSdk->onActivityInit]");
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        channelSdkInit((Activity) context);
    }

    /**
     * 渠道SDK初始化
     *
     * @param activity Activity
     */
    private void channelSdkInit(Activity activity) {
        YSDKApi.init(false);
        // UserAdapter's dialog helpers run on currentActivity, so it is set before any YSDK
        // callback or auto-login can need it.
        UserAdapter.currentActivity = activity;
        // One callback object fills all four listener roles, so user, anti-addiction, crash-report
        // and payment events all reach the same instance.
        YSDKCallback ysdkCallback = new YSDKCallback();
        // 注册相关回调
        UserAdapter.yybUserListener = ysdkCallback;
        // 防沉迷信息通知
        UserAdapter.yybAntiAddictListener = ysdkCallback;
        UserAdapter.yybBuglyListener = ysdkCallback;
        // PayAdapter passes this listener to every buyGoods call, so purchase results also arrive
        // at the shared callback.
        PayAdapter.yybPayListener = ysdkCallback;
        // Registration reads back the static fields just assigned, so the listeners held by
        // UserAdapter are the ones YSDK calls.
        YSDKApi.setUserListener(UserAdapter.yybUserListener);
        YSDKApi.setAntiAddictListener(UserAdapter.yybAntiAddictListener);
        YSDKApi.setBuglyListener(UserAdapter.yybBuglyListener);
        // 关闭防沉迷SDK日志输出
        YSDKApi.setAntiAddictLogEnable(false);
        // The flag is raised only after all listeners are registered, so the lifecycle hooks that
        // check it never call anti-addiction APIs on a partly set-up SDK.
        channelSdkInitFinished = true;
        OrionHelper.reportEvent(ChannelConstant.EVENT_NAME_SDK_INIT_SUCCESS, null);
        // Auto-login starts last, once every listener is in place to receive its result.
        YSDKApi.autoLogin();
    }

    // ## 生命周期处理

    /**
     * 渠道SDK生命周期回调Activity.onActivityResult
     *
     * @param activity    Activity
     * @param requestCode 请求Code
     * @param resultCode  响应Code
     * @param data        结果数据
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ReunionLog.debug(String.format("[channelSdk->onActivityResult, requestCode-%s, resultCode-%s]", requestCode, resultCode));
        // Forwarded whatever the init flag says, so YSDK sees every activity result.
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 渠道SDK生命周期回调Activity.onCreate
     *
     * @param activity Activity
     */
    @Override
    public void onCreate(Activity activity) {
        ReunionLog.debug("[channelSdk->onCreate]");
    }

    /**
     * 渠道SDK生命周期回调Activity.onStart
     *
     * @param activity Activity
     */
    @Override
    public void onStart(Activity activity) {
        ReunionLog.debug("[channelSdk->onStart]");
    }

    /**
     * 渠道SDK生命周期回调Activity.onStop
     *
     * @param activity    Activity
     * @param playerState 玩家游戏状态
     * @param extJson     扩展数据
     */
    @Override
    public void onStop(Activity activity, PlayerState playerState, JSONObject extJson) {
        // playerState must be non-null, because it is dereferenced for logging before any check.
        ReunionLog.debug(String.format("[channelSdk->onStop, playerState-%s]", playerState.toString()));
        if (channelSdkInitFinished) {
            // Only the LOBBY state ends the anti-addiction session on stop; stopping while PLAYING
            // leaves the session running.
            if (playerState == PlayerState.LOBBY) {
                YSDKApi.setAntiAddictGameEnd();
            }
        }
    }

    /**
     * 渠道SDK生命周期回调Activity.onRestart
     *
     * @param activity    Activity
     * @param playerState 玩家游戏状态
     * @param extJson     扩展数据
     */
    @Override
    public void onRestart(Activity activity, PlayerState playerState, JSONObject extJson) {
        ReunionLog.debug(String.format("[channelSdk->onRestart, playerState-%s]", playerState.toString()));
        if (!channelSdkInitFinished) {
            return;
        }
        // On restart, PLAYING resumes the anti-addiction session and any other state ends it. For
        // example, restarting in LOBBY calls setAntiAddictGameEnd.
        if (playerState == PlayerState.PLAYING) {
            YSDKApi.setAntiAddictGameStart();
        } else {
            YSDKApi.setAntiAddictGameEnd();
        }
    }

    /**
     * 渠道SDK生命周期回调Activity.onNewIntent
     *
     * @param intent Intent
     */
    @Override
    public void onNewIntent(Intent intent) {
        ReunionLog.debug("[channelSdk->onNewIntent]");
    }

    /**
     * 渠道SDK生命周期回调Activity.onPause
     *
     * @param activity Activity
     */
    @Override
    public void onPause(Activity activity) {
        ReunionLog.debug("[channelSdk->onPause]");
    }

    /**
     * 渠道SDK生命周期回调Activity.onResume
     *
     * @param activity Activity
     */
    @Override
    public void onResume(Activity activity) {
        ReunionLog.debug("[channelSdk->onResume]");
    }

    /**
     * 渠道SDK生命周期回调Activity.onDestroy
     *
     * @param activity Activity
     */
    @Override
    public void onDestroy(Activity activity) {
        ReunionLog.debug("[channelSdk->onDestroy]");
        // Destroying the activity ends the anti-addiction session. This is skipped if init never
        // ran or the activity is null.
        if (channelSdkInitFinished) {
            if (activity != null) {
                YSDKApi.setAntiAddictGameEnd();
            }
        }
    }

    // ## other

    /**
     * 渠道SDK上报GameStart
     *
     * @param activity 当前Activity
     * @param roleId   角色Id
     * @param extJson  扩展数据
     */
    @Override
    public void reportGameStart(Activity activity, long roleId, JSONObject extJson) {
        ReunionLog.debug("[channelSdk->reportGameStart]");
        // Game start maps directly to the anti-addiction session start; roleId and extJson are not
        // used.
        if (channelSdkInitFinished) {
            if (activity != null) {
                YSDKApi.setAntiAddictGameStart();
            }
        }
    }

    /**
     * 渠道SDK上报GameEnd
     *
     * @param activity 当前Activity
     * @param roleId   角色Id
     * @param extJson  扩展数据
     */
    @Override
    public void reportGameEnd(Activity activity, long roleId, JSONObject extJson) {
        ReunionLog.debug("[channelSdk->reportGameEnd]");
        // Game end maps directly to the anti-addiction session end, under the same init and
        // null-activity guards as game start.
        if (channelSdkInitFinished) {
            if (activity != null) {
                YSDKApi.setAntiAddictGameEnd();
            }
        }
    }

    /**
     * 渠道SDK获取设备信息
     *
     * @param deviceInfo 设备信息
     */
    @Override
    public void onDeviceInfoCallback(String deviceInfo) {
        // The device info is only logged; nothing is stored or forwarded.
        ReunionLog.debug(String.format("[channelSdk->onDeviceInfoCallback, deviceInfo-%s]", deviceInfo));
    }

    /**
     * 渠道SDK其他事件回调
     *
     * @param callback 回调方法
     */
    @Override
    public void onEventCallback(Handler.Callback callback) {
    }

}
