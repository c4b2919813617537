/*
 * Wraps a PopupWindow around a caller's view and keeps the constructor arguments in fields so init
 * can rebuild the popup whenever mPop has been cleared. With ifCancle true, the back key or any
 * touch on the view dismisses the popup; with it false, the back key still dismisses it but
 * touches do not. dismiss of a showing popup and a repeated showAsDropDown set mPop to null, and
 * every show method first calls init when it finds null.
 */
package com.alnera.widget;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 自定义PopupWindow
 */

public class PopupWindowFactory {
    private String TAG = "PopupWindowFactory";
    private PopupWindow mPop;
    private View view;
    private int width;
    private int heigth;
    private boolean ifCancel;
    private Context mContext;
    private View contentview;

    /**
     * PopUpWindow构造函数
     *
     * @param mContext 用于生成View与PopUpWindow
     * @param view     PopUpWindow中的视图
     * @param width    视图宽度
     * @param heigth   视图高度
     * @param ifCancle 是否点击视图或返回键取消PopUpWindow
     */
    public PopupWindowFactory(Context mContext, View view, int width, int heigth, boolean ifCancle) {
        this.view = view;
        this.width = width;
        this.heigth = heigth;
        this.ifCancel = ifCancle;
        this.mContext = mContext;
        init(mContext, view, width, heigth, ifCancle);
    }

    /**
     * 默认宽高自适应，可点击或返回键取消。
     *
     * @param mContext 用于生成View
     * @param view     视图
     */
    public PopupWindowFactory(Context mContext, View view) {
        this(mContext, view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    /**
     * @param mContext 用于生成View与PopUpWindow
     * @param view     PopUpWindow中的视图
     * @param ifCancle 是否点击视图或返回键取消PopUpWindow
     */
    private void init(Context mContext, View view, final int width, final int heigth, boolean ifCancle) {

        this.mContext = mContext;
        contentview = view;
        view.setFocusable(true);
        view.setFocusableInTouchMode(ifCancle);
        // 生成一个弹出式的PopUpWindow
        mPop = new PopupWindow(view,
                width, heigth, true);
        // getContentView returns the view passed in, so this makes it focusable in touch mode in
        // both branches, overriding the ifCancle-based setting just above.
        mPop.getContentView().setFocusableInTouchMode(true);
        if (ifCancle) {

            // Only the back key is consumed; other keys return false and go on to normal handling.
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean ifKeyNormal = false;
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        mPop.dismiss();
                        ifKeyNormal = true;
                    } else {
                        ifKeyNormal = false;
                    }
                    return ifKeyNormal;
                }
            });

        } else {
            Log.i(TAG, "禁用");
            mPop.getContentView().setFocusable(true);
            mPop.getContentView().setFocusableInTouchMode(true);
            // The back key dismisses the popup here too, but the listener returns false, so the
            // key event is not marked handled and continues to other handlers.
            mPop.getContentView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean ifReturnTrue = false;
                    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                        mPop.dismiss();
                    }
                    return ifReturnTrue;
                }
            });
            // The interceptor only logs ACTION_OUTSIDE and always returns false, so every touch
            // passes on to PopupWindow's own handling; the press-outside branch compares against
            // the stored width and height and takes no action.
            mPop.setTouchInterceptor(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final int x = (int) event.getX();
                    final int y = (int) event.getY();
                    if ((event.getAction() == MotionEvent.ACTION_DOWN)
                            && ((x < 0) || (x >= width) || (y < 0) || (y >= heigth))) {
                        // 在窗口外按下，不处理
                    } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        Log.e(TAG, "out side ...");
                    }
                    return false;
                }
            });
        }
        if (ifCancle) {
            //点击视图时取消PopUpWindow
            view.setOnTouchListener(new View.OnTouchListener() {

                // Any touch on the view, including the first press, dismisses a showing popup and
                // is consumed; when the popup is not showing the touch passes on.
                public boolean onTouch(View v, MotionEvent event) {
                    if (mPop != null && mPop.isShowing()) {
                        mPop.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        } else {
            view.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {

                    return false;
                }
            });
        }

    }

    public PopupWindow getPopupWindow() {

        return mPop;
    }

    /**
     * 显示PopuUpWindow
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (mPop == null) {
            init(mContext, view, width, heigth, ifCancel);
        }
        // Does nothing while the popup is already showing, so a second call cannot move it.
        if (!mPop.isShowing()) {
            mPop.showAtLocation(parent, gravity, x, y);
        }
    }


    /**
     * 以偏移量0显示在anchor下方
     *
     * @param anchor 锚点视图
     */
    public void showAsDropDown(View anchor) {
        if (mPop == null) {
            init(mContext, view, width, heigth, ifCancel);
        }
        showAsDropDown(anchor, 0, 0);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (mPop == null) {
            init(mContext, view, width, heigth, ifCancel);
        }
        // Unlike showAtLocation, a showing popup is dismissed and rebuilt here so it reappears at
        // the new anchor and offsets.
        if (mPop.isShowing()) {
            Log.i(TAG, "mPop.isShowing()--->" + mPop.isShowing());
            mPop.dismiss();
            mPop = null;
            init(mContext, view, width, heigth, ifCancel);
        }
        mPop.showAsDropDown(anchor, xoff, yoff);
    }

    public void dismiss() {
        // mPop is cleared only when it was showing; popups closed by the key or touch listeners
        // keep their instance, which the show methods then reuse.
        if (mPop != null && mPop.isShowing()) {
            mPop.dismiss();
            mPop = null;
        }
    }

    public boolean ifShow() {
        if (mPop != null) {
            return mPop.isShowing();
        }
        return false;
    }
}
