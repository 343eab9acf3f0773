/*
 * A confirm-exit dialog built with BaseDialog.setContent. The cancel button only closes it, while
 * the exit button closes it and then calls onExit.
 */
package com.lanrelor.reunion.view.dialog;

import android.app.Activity;

import com.lanrelor.reunion.core.listener.ReunionExitGameListener;

/**
 * 退出游戏确认框：点击退出回调 onExit，点击取消仅关闭
 */
public class ExitGameDialog extends BaseDialog {

    public ExitGameDialog(Activity activity, final ReunionExitGameListener reunionExitGameListener) {
        super(activity);
        setTitle("退出游戏");
        setContent("确定要退出游戏吗？",
                new String[]{"取消", "退出"},
                new Runnable[]{null, new Runnable() {
                    @Override
                    public void run() {
                        reunionExitGameListener.onExit();
                    }
                }});
    }
}
