/*
 * Shows a non-cancelable banner at the top of the screen saying that login with an already
 * authorized WeChat or QQ account is under way. After SHOW_TIME ms on a Timer, it passes that YSDK
 * login result to the channel listener as JSON and closes. Tapping the switch-account view takes
 * the other path: it flags and cancels the pending task, logs out of YSDK, clears the cached auth
 * data and opens LoginDialog. The listener is held in a static field, so the most recently
 * constructed instance decides where every report from handlerLoginSuccess goes.
 */
package com.lanrelor.reunion.apiadapter.yyb.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.apiadapter.yyb.util.ChannelConstant;
import com.lanrelor.reunion.core.helper.OrionHelper;
import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lanrelor.reunion.core.helper.UserAuthHelper;
import com.lanrelor.reunion.core.listener.ChannelLoginListener;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoLoginDialog extends Dialog {
    /**
     * 自动登陆提示用户自动授权登录界面展示时间
     */
    private static final int SHOW_TIME = 3000;

    private final Activity currentActivity;

    /**
     * Static and overwritten by each constructor call, and read by the static handlerLoginSuccess,
     * so an older instance's timer reports to the newest listener.
     */
    private static ChannelLoginListener mChannelLoginListener;

    /**
     * 登录账号类型
     */
    private int mLoginType = 0;
    /**
     * Stays null unless a non-blank name is passed; initView then replaces a blank value with the
     * platform label.
     */
    private String mShowName;

    private final UserLoginRet mUserLoginRet;
    private LinearLayout mExAccountAction;

    /**
     * Written on the UI thread by the click handler and read on the Timer thread, hence volatile
     * so the task sees the change.
     */
    private volatile boolean mStopLogin = false;
    private Timer mTimer;

    /**
     * The context is cast to Activity, so any other Context throws ClassCastException;
     * userLoginRet is dereferenced at once and kept for the delayed report.
     */
    public AutoLoginDialog(Context context, ChannelLoginListener channelLoginListener, UserLoginRet userLoginRet, String showName) {
        super(context, RViewHelper.getStyleIdByName("yyb_style_custom_dialog"));
        this.currentActivity = (Activity) context;
        mChannelLoginListener = channelLoginListener;
        this.mLoginType = userLoginRet.platform;
        this.mUserLoginRet = userLoginRet;
        if (CommonUtil.isNoneBlank(showName)) {
            this.mShowName = showName;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RViewHelper.getLayoutIdByName("yyb_channel_auto_login_layout"));

        // With touch-outside and back-key cancelling both off, the banner closes only through the
        // timer task or the switch-account click.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        initView();
        dealDialogStyle();
    }

    private void initView() {
        ImageView loginIcon = findViewById(RViewHelper.getViewIdByName("yyb_login_type_icon"));
        String showNameStr = "";
        // Example: platform QQ with no show name gives the QQ icon and the text "QQ账号，登录中..."; any
        // other platform clears the icon and leaves the label empty, giving just "，登录中..." when no
        // name was supplied.
        if (mLoginType == ePlatform.WX.val()) {
            loginIcon.setImageResource(RViewHelper.getDrawableIdByName("yyb_ico_login_wx"));
            showNameStr = "微信账号";
        } else if (mLoginType == ePlatform.QQ.val()) {
            loginIcon.setImageResource(RViewHelper.getDrawableIdByName("yyb_ico_login_qq"));
            showNameStr = "QQ账号";
        } else {
            loginIcon.setImageResource(0);
        }

        if (CommonUtil.isBlank(mShowName)) {
            mShowName = showNameStr;
        }
        showNameStr = String.format("%s，登录中...", this.mShowName);
        TextView nickName = findViewById(RViewHelper.getViewIdByName("yyb_nick_name"));
        nickName.setText(showNameStr);

        mExAccountAction = findViewById(RViewHelper.getViewIdByName("yyb_login_exchange"));
        OnClickListener listener = new OnClickListener();
        mExAccountAction.setOnClickListener(listener);
    }

    @Override
    public void show() {
        // Over a finishing or destroyed Activity the dialog is not shown and no timer is started,
        // so no login is reported at all.
        if (currentActivity.isFinishing() || currentActivity.isDestroyed()) {
            ReunionLog.error("[channelSdk showDialog fail, currentActivity is finished or is destroyed]");
            return;
        }
        super.show();

        // The task runs on the Timer's own thread, not the UI thread. Switching account sets
        // mStopLogin and cancels the timer, which stops the pending login; the timer's thread ends
        // after its one task.
        Timer timer = new Timer();
        mTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                // 用户已点击切换账号时不再自动登录
                if(mStopLogin) {
                    return;
                }
                // Success is reported before the banner is dismissed; dismiss is the last step of
                // the automatic path.
                handlerLoginSuccess(mUserLoginRet);
                dismiss();
            }
        }, SHOW_TIME);
    }

    /**
     * 处理Dialog样式
     */
    private void dealDialogStyle() {
        Window dialogWindow = getWindow();
        if (dialogWindow == null) {
            return;
        }
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.x = 0;
        // With Gravity.TOP set below, y is an offset of 120 down from the top edge, and the
        // MATCH_PARENT width spans the screen.
        params.y = 120;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);
        dialogWindow.setGravity(Gravity.TOP);
    }

    private void showLoginDialog() {
        // Closes this banner, wipes the stored auth info, then opens the manual login choice on
        // the same Activity.
        dismiss();
        // 清空本地登录信息缓存
        UserAuthHelper.clearUserAuthInfo();
        new LoginDialog(currentActivity).show();
    }

    private class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == mExAccountAction.getId()) {
                OrionHelper.reportEvent(ChannelConstant.EVENT_NAME_SWITCH_USER, null);

                // The flag is set before cancelling because Timer.cancel does not stop a task that
                // is already running; such a task still returns at its mStopLogin check if it has
                // not passed it yet.
                mStopLogin = true;
                mTimer.cancel();

                YSDKApi.logout();
                showLoginDialog();
            }
        }
    }

    /**
     * Builds the channel auth JSON from the open id, access token and platform, reports it, then
     * gives the listener the channel id and the JSON text. A JSONException instead reports a
     * failure with code 0 and calls onFailed with LOGIN_FAIL.
     */
    private static void handlerLoginSuccess(UserLoginRet userLoginRet) {
        JSONObject extendData = new JSONObject();
        try {
            extendData.put(ChannelConstant.AUTH_USER_KEY, userLoginRet.open_id);
            // openkey参数值为access_token
            extendData.put(ChannelConstant.AUTH_ACCESS_TOKEN, userLoginRet.getAccessToken());
            extendData.put(ChannelConstant.AUTH_PLATFORM_KEY, userLoginRet.platform);

            ReunionLog.debug(String.format("[channelSdk login success, openid-%s, platformStr-%s]",
                    extendData.optString(ChannelConstant.AUTH_USER_KEY), extendData.optString(ChannelConstant.AUTH_PLATFORM_KEY)));
            OrionHelper.reportChannelLoginSuccess(extendData);
            mChannelLoginListener.onSuccess(ReunionSDK.getChannelId(), extendData.toString());
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
            OrionHelper.reportChannelLoginFail(0, String.format("user login fail, msg-%s", e.getMessage()), null);
            mChannelLoginListener.onFailed(ChannelConstant.LOGIN_FAIL, "登录失败，解析渠道授权参数异常！");
        }
    }
}
