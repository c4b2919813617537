/*
 * Builds a fixed, non-cancelable dialog from the __balertdialog layout with a title, a message and
 * two text buttons, and offers chained setters to fill them in. The constructor already shows the
 * dialog, so the setters change a dialog that is on screen; show, dismiss and isShowing pass
 * straight through to the wrapped AlertDialog. Both buttons route to onClick, which dismisses
 * first and then calls the listener registered for the tapped button.
 */
package com.alnera.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alnera.R;
import com.alnera.util.SysUtils;

/**
 * 简易的AlertDialog替换
 */

public class BAlertDialog implements View.OnClickListener {

    private AlertDialog alertDialog;
    private TextView titleView, messageView;
    private TextView positiveButton, negativeButton;
    private View.OnClickListener positiveClickListener;

    private View.OnClickListener negativeButtonClickListener;

    /**
     * All views and the dialog are created only for a non-null context, and the setters and show
     * use these fields, so they need one.
     */
    public BAlertDialog(Context context, boolean ifNeedTitle, float height, float width) {
        if (context != null) {
            alertDialog = new AlertDialog.Builder(context).create();
            WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();  //获取对话框当前的参数值
            // The width argument is a fraction of the value SysUtils.getWidth returns; for example
            // 1080 times 0.8 gives 864, and the int cast drops any remainder.
            p.width = (int) (SysUtils.getWidth(context) * width);    //宽度按屏幕宽度的比例设置
            alertDialog.getWindow().setAttributes(p);     //设置生效
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            // The dialog is shown before setContentView because AlertDialog installs its own
            // layout on first show, which would replace a layout set earlier.
            alertDialog.show();

            Window window = alertDialog.getWindow();
            window.setContentView(R.layout.__balertdialog);
            titleView = window.findViewById(R.id.tv_dialog_layout_confirm_title_auth);
            messageView = window.findViewById(R.id.cb_rember_statue_auth);
            positiveButton = window.findViewById(R.id.tv_dialog_layout_confirm_auth);
            negativeButton = window.findViewById(R.id.tv_dialog_layout_cancel_auth);
            // Both buttons are wired here, so either one closes the dialog through onClick even
            // when no listener is ever set.
            positiveButton.setOnClickListener(this);
            negativeButton.setOnClickListener(this);
            if (ifNeedTitle) {
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
    }


    public BAlertDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public BAlertDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public BAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveClickListener = listener;
        positiveButton.setOnClickListener(this);
        positiveButton.setVisibility(View.VISIBLE);
        return this;
    }

    public BAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButtonClickListener = listener;
        negativeButton.setOnClickListener(this);
        negativeButton.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Makes the confirm button the single action and hides the cancel button.
     */
    public BAlertDialog setSimpleButton(String text, View.OnClickListener listener) {

        positiveButton.setText(text);
        positiveClickListener = listener;
        positiveButton.setOnClickListener(this);
        positiveButton.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.GONE);
        return this;
    }


    public void show() {
        alertDialog.show();
    }

    public void dismiss() {
        alertDialog.dismiss();
    }

    public boolean isShowing() {
        return alertDialog.isShowing();
    }


    @Override
    public void onClick(View v) {
        // Dismissing before dispatch means a listener that opens another dialog or checks
        // isShowing sees this one already closed.
        alertDialog.dismiss();
        if (positiveClickListener != null && v.getId() == R.id.tv_dialog_layout_confirm_auth) {
            positiveClickListener.onClick(v);
        }
        if (negativeButtonClickListener != null && v.getId() == R.id.tv_dialog_layout_cancel_auth) {
            negativeButtonClickListener.onClick(v);
        }
    }
}
