/*
 * A consent dialog with a single agree button. setCancelable(false) stops the back key and outside
 * touches from closing it, so the player can close it only through the button, which calls
 * onAgree.
 */
package com.lanrelor.reunion.view.dialog;

import android.app.Activity;

import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;

/**
 * 隐私协议对话框：玩家点击同意后回调 onAgree
 */
public class PrivacyDialog extends BaseDialog {

    public PrivacyDialog(Activity activity, final ReunionPrivacyListener reunionPrivacyListener) {
        super(activity);
        setTitle("用户协议和隐私政策");
        setCancelable(false);
        setContent("请您阅读并同意《用户协议》和《隐私政策》后开始游戏。",
                new String[]{"同意"},
                new Runnable[]{new Runnable() {
                    @Override
                    public void run() {
                        reunionPrivacyListener.onAgree();
                    }
                }});
    }
}
