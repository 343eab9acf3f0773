/*
 * Shows the manual login choice between QQ and WeChat through YSDK, with links to the user
 * agreement and privacy policy read from the app config. onCreate fills the view fields in
 * initView before initTextViewEvent and initButtonEvent attach listeners to them, so that order
 * must stay. A login button starts the YSDK login only when the privacy checkbox is ticked, and
 * then dismisses the dialog; the login outcome is not handled in this class. The close button
 * instead reports a cancelled login to YSDKCallback.channelLoginListener when that listener is
 * set.
 */
package com.lanrelor.reunion.apiadapter.yyb.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.apiadapter.yyb.util.ChannelConstant;
import com.lanrelor.reunion.apiadapter.yyb.util.YSDKCallback;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.OrionHelper;
import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lanrelor.reunion.core.listener.ReunionWebViewListener;
import com.lanrelor.reunion.utils.ButtonUtils;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.reunion.view.dialog.BaseDialog;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

import org.json.JSONObject;

/**
 * 登陆自定义dialog界面
 */
public class LoginDialog extends Dialog {

    /**
     * The constructor casts its context to this Activity, which is then used for the toasts and as
     * the host of the web views.
     */
    private final Activity currentActivity;
    private ImageView wxButton;
    private ImageView qqButton;
    private ImageView closeButton;
    private CheckBox privacyCheckBox;
    private TextView userAgreementTextView;
    private TextView privacyPolicyTextView;
    /**
     * Kept in fields so the link listeners open the URLs read from the config during setup.
     */
    private String privacyPolicyUrl;
    private String userAgreementUrl;

    public LoginDialog(Context context) {
        // The dialog theme is looked up by resource name at runtime.
        super(context, RViewHelper.getStyleIdByName("rn_style_custom_dialog"));
        this.currentActivity = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RViewHelper.getLayoutIdByName("yyb_channel_login_layout"));

        setCanceledOnTouchOutside(false);
        // Neither a touch outside nor the back key closes the dialog, so it ends only through a
        // login button or the close button.
        setCancelable(false);

        // The same dialog type is passed as the second argument of reportLoginClick. Only the close
        // button calls resetCurrentDialog.
        BaseDialog.setCurrentDialog(ChannelConstant.DIALOG_TYPE_CHANNEL_LOGIN);

        initView();
        initTextViewEvent();
        initButtonEvent();
    }

    private void initView() {
        wxButton = findViewById(RViewHelper.getViewIdByName("yyb_login_btn_wx"));
        qqButton = findViewById(RViewHelper.getViewIdByName("yyb_login_btn_qq"));
        closeButton = findViewById(RViewHelper.getViewIdByName("yyb_login_iv_close"));

        privacyCheckBox = findViewById(RViewHelper.getViewIdByName("yyb_privacy_checkbox"));
        userAgreementTextView = findViewById(RViewHelper.getViewIdByName("yyb_tv_user_agreement"));
        privacyPolicyTextView = findViewById(RViewHelper.getViewIdByName("yyb_tv_privacy_policy"));
    }

    /**
     * 初始化文本点击事件
     */
    private void initTextViewEvent() {
        // With no app config, neither link gets a listener, while the login and close buttons are
        // still set up afterwards in initButtonEvent.
        JSONObject channelConfig = AppInfoHelper.getAppConfig();
        if (channelConfig == null) {
            ReunionLog.error("[channelSdk loginDialog initView get appConfig isNull]");
            return;
        }

        // optString gives an empty string for a missing key, so a missing URL only logs an error
        // and leaves the text without a click listener.
        userAgreementUrl = channelConfig.optString("userAgreement");
        if (CommonUtil.isNoneBlank(userAgreementUrl)) {
            userAgreementTextView.setClickable(true);
            userAgreementTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReunionLog.debug("[channelSdk loginDialog user click userAgreementUrl text]");
                    openWebView(userAgreementUrl);
                }
            });
        } else {
            ReunionLog.error("[channelSdk loginDialog userAgreementUrl isEmpty]");
        }

        privacyPolicyUrl = channelConfig.optString("privacyPolicy");
        if (CommonUtil.isNoneBlank(privacyPolicyUrl)) {
            privacyPolicyTextView.setClickable(true);
            privacyPolicyTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReunionLog.debug("[channelSdk loginDialog user click privacyPolicy text]");
                    openWebView(privacyPolicyUrl);
                }
            });
        } else {
            ReunionLog.error("[channelSdk loginDialog privacyPolicyUrl isEmpty]");
        }
    }

    /**
     * 打开WEB弹窗
     */
    private void openWebView(String customUrl) {
        // Opens the URL over the current Activity in the app's configured orientation; the
        // listener only logs success, back and failure, so nothing in this dialog changes either
        // way.
        ReunionSDK.openWebView(currentActivity,
                customUrl,
                new ReunionWebViewListener() {
                    @Override
                    public void onSuccess() {
                        ReunionLog.debug(String.format("[channelSdk loginDialog openWebView success, customUrl-%s]", customUrl));
                    }

                    @Override
                    public void onBack(JSONObject extendData) {
                        ReunionLog.debug(String.format("[channelSdk loginDialog openWebView back, customUrl-%s]", customUrl));
                    }

                    @Override
                    public void onFailed(String description) {
                        ReunionLog.error(String.format("[channelSdk loginDialog openWebView fail, customUrl-%s, msg-%s]", customUrl, description));
                    }
                },
                AppInfoHelper.getScreenOrientation(),
                null);
    }

    /**
     * 初始化按钮点击事件
     */
    private void initButtonEvent() {
        qqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ButtonUtils treats as a fast double click on this view id are dropped
                // before any check or report.
                if (ButtonUtils.isFastDoubleClick(v.getId())) {
                    return;
                }
                // Without the checkbox ticked, a toast asks for agreement and neither the click
                // report nor the login happens.
                if (!privacyCheckBox.isChecked()) {
                    Toast.makeText(currentActivity, "请先阅读并同意用户协议和隐私政策", Toast.LENGTH_SHORT).show();
                    return;
                }
                // QQ reports 4 and WX reports 3, each with the same dialog type as onCreate.
                OrionHelper.reportLoginClick(4, ChannelConstant.DIALOG_TYPE_CHANNEL_LOGIN);
                loginByPlatform(ePlatform.QQ);
            }
        });

        wxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ButtonUtils.isFastDoubleClick(v.getId())) {
                    return;
                }
                if (!privacyCheckBox.isChecked()) {
                    Toast.makeText(currentActivity, "请先阅读并同意用户协议和隐私政策", Toast.LENGTH_SHORT).show();
                    return;
                }
                OrionHelper.reportLoginClick(3, ChannelConstant.DIALOG_TYPE_CHANNEL_LOGIN);
                loginByPlatform(ePlatform.WX);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ButtonUtils.isFastDoubleClick(v.getId())) {
                    return;
                }
                // Clears the current dialog marker set in onCreate, closes, and tells the channel
                // listener the player cancelled with LOGIN_CANCEL; a null listener just skips the
                // callback.
                BaseDialog.resetCurrentDialog();
                dismiss();
                if (YSDKCallback.channelLoginListener != null) {
                    YSDKCallback.channelLoginListener.onFailed(ChannelConstant.LOGIN_CANCEL, "登录失败，玩家取消登录！");
                }
            }
        });
    }

    /**
     * 渠道登陆
     *
     * @param platform 平台类型
     */
    private void loginByPlatform(ePlatform platform) {
        // Starts the YSDK login for the chosen platform, then closes this dialog; nothing here
        // reopens it if that login later fails.
        YSDKApi.login(platform);
        dismiss();
    }
}
