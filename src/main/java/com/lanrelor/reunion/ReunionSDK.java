/*
 * Holds the SDK's shared static state and shows the SDK's own web page dialog. onApplicationInit
 * must run first because getContext feeds AppInfoHelper. Before that, the config read fails inside
 * AppInfoHelper and getChannelId returns an empty string. The switch-account listener is only
 * stored for the game and handed back unchanged. openWebView puts a close button above a WebView
 * inside a full-screen dialog. It reports main-frame failure, load completion and closing through
 * one listener.
 */
package com.lanrelor.reunion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanrelor.reunion.apiadapter.yyb.AdapterFactory;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.listener.ReunionSwitchAccountListener;
import com.lanrelor.reunion.core.listener.ReunionWebViewListener;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONObject;

/**
 * SDK 入口：应用上下文、游戏注册的监听和 SDK 自带的界面
 */
public class ReunionSDK {
    /**
     * This is the application context set by onApplicationInit, and it stays null until then.
     */
    private static Context context;
    /**
     * Set by the game and read back by the SDK. It is null until setSwitchAccountListener is
     * called, and a later call replaces it.
     */
    private static ReunionSwitchAccountListener switchAccountListener;

    /**
     * Called by ReunionApplication: keeps the application context and runs the channel's
     * application init.
     */
    public static void onApplicationInit(Context applicationContext) {
        // The context is stored before the channel init runs, so anything that init reaches
        // through getContext already sees it.
        context = applicationContext;
        new AdapterFactory().adtActivity().onApplicationInit(applicationContext);
    }

    public static Context getContext() {
        return context;
    }

    public static void setSwitchAccountListener(ReunionSwitchAccountListener listener) {
        switchAccountListener = listener;
    }

    public static ReunionSwitchAccountListener getSwitchAccountListener() {
        return switchAccountListener;
    }

    /**
     * @return 应用配置中的渠道 id，没有配置时为空串
     */
    public static String getChannelId() {
        JSONObject appConfig = AppInfoHelper.getAppConfig();
        // The config file is re-read on every call. optString gives an empty string when channelId
        // is absent, so callers always get a non-null value.
        return appConfig == null ? "" : appConfig.optString("channelId");
    }

    /**
     * 以对话框打开网页：页面加载完成回调 onSuccess，加载出错回调 onFailed，点击关闭回调 onBack
     */
    public static void openWebView(Activity activity, String url, final ReunionWebViewListener listener,
                                   int screenOrientation, final JSONObject extendData) {
        ReunionLog.debug(String.format("[ReunionSDK->openWebView, url-%s, screenOrientation-%s]", url, screenOrientation));
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button closeButton = new Button(activity);
        closeButton.setText("关闭");
        WebView webView = new WebView(activity);
        layout.addView(closeButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The height is 0 with weight 1, so the WebView fills all the height left below the close
        // button.
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        webView.setWebViewClient(new WebViewClient() {
            // The flag is per dialog and is never reset. Once the main page fails, the
            // onPageFinished that WebView still sends afterwards does not turn into a success
            // report.
            private boolean failed = false;

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors from images, scripts and other sub-resources are ignored. Only a failed
                // main document counts as a failed load.
                if (request.isForMainFrame()) {
                    failed = true;
                    listener.onFailed(String.valueOf(error.getDescription()));
                }
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                if (!failed) {
                    listener.onSuccess();
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before onBack runs, and extendData is passed back
                // exactly as the caller gave it.
                dialog.dismiss();
                listener.onBack(extendData);
            }
        });
        dialog.setContentView(layout);
        // Loading starts before the dialog is shown, so the page can already be fetching while the
        // window appears.
        webView.loadUrl(url);
        dialog.show();
    }
}
