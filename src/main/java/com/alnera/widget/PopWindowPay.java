/*
 * Full-screen payment picker popup that shows an amount, lets the user choose one of three payment
 * types and gives the confirm button to the caller's listener, which then reads the choice through
 * getPayWay. Each row sets selectPayType and selects its own check image while clearing the other
 * two, keeping the field and the visible check in step. Closing with the close button, or
 * releasing a touch above the panel, dismisses the popup and posts a PayFailedEvent on the default
 * EventBus.
 */
package com.alnera.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnera.R;
import com.alnera.bean.event.PayFailedEvent;
import com.alnera.pay.PayConstant;
import com.alnera.util.LogUtil;
import com.alnera.util.SysUtils;

import org.greenrobot.eventbus.EventBus;

public class PopWindowPay extends PopupWindow {

    private View view;
    /**
     * Starts as ALIPAY to match the Alipay check selected in the constructor, so confirming
     * without tapping a row pays with Alipay.
     */
    private int selectPayType = PayConstant.ALIPAY;
    private TextView textview_relprice;
    private RelativeLayout rl_wechat, rl_ali, rl_quick_pay;
    private ImageButton imagebtn_close;
    private Button btn_confirm_pay;
    private ImageView imagebtn_check_weixin, imagebtn_check_ali, imagebtn_check_quick_pay;

    public PopWindowPay(Context mContext, View.OnClickListener itemsOnClick, String money) {
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_pay, null);
        textview_relprice = view.findViewById(R.id.textview_relprice);
        // money must parse as a float: Float.parseFloat throws NumberFormatException on
        // non-numeric text and NullPointerException on null, which fails the constructor.
        textview_relprice.setText(SysUtils.getFloat(Float.parseFloat(money)));
        rl_wechat = view.findViewById(R.id.rl_wechat);
        rl_ali = view.findViewById(R.id.rl_ali);
        rl_quick_pay = view.findViewById(R.id.rl_quick_pay);
        imagebtn_close = view.findViewById(R.id.imagebtn_close);
        btn_confirm_pay = view.findViewById(R.id.btn_confirm_pay);

        imagebtn_check_weixin = view.findViewById(R.id.imagebtn_check_weixin);
        imagebtn_check_ali = view.findViewById(R.id.imagebtn_check_ali);
        imagebtn_check_quick_pay = view.findViewById(R.id.imagebtn_check_quick_pay);

        imagebtn_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PopWindowPay.this.dismiss();
                // 通知支付未完成
                EventBus.getDefault().post(new PayFailedEvent());
            }
        });

        imagebtn_check_ali.setSelected(true);

        rl_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectPayType = PayConstant.WECHAT_PAY;
                imagebtn_check_weixin.setSelected(true);
                imagebtn_check_ali.setSelected(false);
                imagebtn_check_quick_pay.setSelected(false);

            }
        });

        rl_ali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectPayType = PayConstant.ALIPAY;
                imagebtn_check_weixin.setSelected(false);
                imagebtn_check_ali.setSelected(true);
                imagebtn_check_quick_pay.setSelected(false);
            }
        });

        rl_quick_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectPayType = PayConstant.QUICK_PAY;
                imagebtn_check_weixin.setSelected(false);
                imagebtn_check_ali.setSelected(false);
                imagebtn_check_quick_pay.setSelected(true);
            }
        });

        //确认支付按钮
        btn_confirm_pay.setOnClickListener(itemsOnClick);
        //设置外部可点击
        this.setOutsideTouchable(true);
        // 设置视图
        this.setContentView(this.view);

        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup receive key events, and the half-transparent background below
        // covers the full-screen window behind the panel.
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体显示时的动画
        this.setAnimationStyle(R.style.take_photo_anim);


        view.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {


                // Compares the touch's y within the root view with pop_layout's top; for example,
                // with the panel top at 1200 a release at y 500 dismisses and reports failure,
                // while a release at 1300 does nothing.
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        PopWindowPay.this.dismiss();
                        // 通知支付未完成
                        EventBus.getDefault().post(new PayFailedEvent());
                    }
                }
                // Returning true consumes every touch that reaches the root view, not just
                // releases above the panel.
                return true;
            }
        });
    }

    /**
     * Returns the type from the last row tap, or ALIPAY if no row was tapped; the field is never
     * reset, so it can still be read after dismissal.
     */
    public int getPayWay() {
        LogUtil.e("test", "pay type is " + selectPayType);
        return selectPayType;
    }
}
