/*
 * Base class for the SDK's plain dialogs. Subclasses call setContent from their constructor to
 * build a message above an equal-width row of buttons, each with an optional action. The class
 * also keeps one static login-dialog type shared by all dialogs; callers set, read and reset it,
 * and 0 means none is showing.
 */
package com.lanrelor.reunion.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * SDK 对话框基类，并记录当前展示的登录类对话框类型（0 表示没有）
 */
public class BaseDialog extends Dialog {
    private static int currentDialog = 0;

    public BaseDialog(Context context) {
        super(context);
    }

    public static void setCurrentDialog(int dialogType) {
        currentDialog = dialogType;
    }

    public static void resetCurrentDialog() {
        currentDialog = 0;
    }

    public static int getCurrentDialog() {
        return currentDialog;
    }

    /**
     * 文字下方一排按钮；点击按钮关闭对话框并执行对应的 action（可为 null）
     */
    protected void setContent(String message, String[] buttonLabels, final Runnable[] actions) {
        Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The padding is in raw pixels, not dp, so it looks smaller on denser screens.
        layout.setPadding(48, 48, 48, 24);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        layout.addView(messageView);
        LinearLayout buttonRow = new LinearLayout(context);
        for (int i = 0; i < buttonLabels.length; i++) {
            // actions must have at least as many entries as buttonLabels, or this index throws.
            // Each button captures its own action.
            final Runnable action = actions[i];
            Button button = new Button(context);
            button.setText(buttonLabels[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is already dismissed when the action runs, so an action that
                    // opens another dialog does not stack it on this one.
                    dismiss();
                    if (action != null) {
                        action.run();
                    }
                }
            });
            // Each button gets width 0 and weight 1, so the buttons share the row equally.
            buttonRow.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        layout.addView(buttonRow);
        setContentView(layout);
    }
}
