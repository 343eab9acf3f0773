/*
 * These are the channel hooks that the SDK forwards startup and activity lifecycle events to.
 * ReunionSDK.onApplicationInit passes the application context to onApplicationInit. AndroidApiSdk
 * calls onActivityInit once and then forwards start, resume, pause, stop, destroy, new-intent and
 * activity-result events, always with the same stored activity.
 */
package com.lanrelor.reunion.apiadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.lanrelor.reunion.core.constant.PlayerState;
import com.lanrelor.reunion.core.listener.ReunionCommonListener;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;

import org.json.JSONObject;

public interface IActivityAdapter {
    void onApplicationInit(Context context);

    void onSplashInit(Activity activity, ReunionCommonListener reunionCommonListener);

    void onPrivacyInit(Activity activity, ReunionPrivacyListener reunionPrivacyListener);

    void onActivityInit(Context context);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    /**
     * AndroidApiSdk always passes PlayerState.LOBBY and a null extJson here.
     */
    void onStop(Activity activity, PlayerState playerState, JSONObject extJson);

    void onRestart(Activity activity, PlayerState playerState, JSONObject extJson);

    void onNewIntent(Intent intent);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onDestroy(Activity activity);

    void reportGameStart(Activity activity, long roleId, JSONObject extJson);

    void reportGameEnd(Activity activity, long roleId, JSONObject extJson);

    void onDeviceInfoCallback(String deviceInfo);

    void onEventCallback(Handler.Callback callback);
}
