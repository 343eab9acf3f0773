/*
 * Runs the SDK's application-level setup once, when Android creates the app's Application object.
 */
package com.lanrelor.reunion;

import android.app.Application;

/**
 * 应用的 Application：启动时初始化 SDK
 */
public class ReunionApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ReunionSDK.onApplicationInit(this);
    }
}
