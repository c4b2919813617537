/*
 * Title bar view that inflates view_head into itself, keeps references to its child views and
 * offers setters for their text, images, colors and click handling. By default the left area hides
 * the keyboard and finishes the hosting Activity; setLeftClickListener replaces that. The text
 * setters skip null or empty values, so an empty string cannot clear a title once it is set.
 */
package com.alnera.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnera.R;
import com.alnera.util.KeyBoardUtil;

/**
 * 自定义标题栏。
 */
public class HeadView extends RelativeLayout {
    private TextView titleTv;
    private TextView rightTv;
    private ImageView leftIv;
    private ImageView rightIv;
    private RelativeLayout leftRl;
    private RelativeLayout rightRl;
    private RelativeLayout headRl;
    private Context mContext;
    private View view;
    private View dividerLine;

    public HeadView(Context context) {
        this(context, null);
    }

    public HeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public HeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot true adds the layout as children of this view, and the
        // lookups below search those children.
        view = LayoutInflater.from(mContext).inflate(R.layout.view_head, this, true);
        leftIv = view.findViewById(R.id.iv_left);
        rightIv = view.findViewById(R.id.iv_right);
        dividerLine = view.findViewById(R.id.v_divider);
        titleTv = view.findViewById(R.id.tv_title);
        rightTv = view.findViewById(R.id.tv_right);
        leftRl = view.findViewById(R.id.rl_left);
        rightRl = view.findViewById(R.id.rl_right);
        headRl = view.findViewById(R.id.rl_head);
        leftRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtil.closeKeyboard(getContext(), v);
                // The Activity is finished only when the context passed in is itself an Activity;
                // with any other context a tap just closes the keyboard.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        });
    }



    public void setTitle(CharSequence title) {
        if (titleTv != null && !TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
    }

    public void setRightContent(CharSequence rightContent) {
        if (rightTv != null && !TextUtils.isEmpty(rightContent)) {
            rightTv.setText(rightContent);
        }
    }

    public void setRightTextColor(int rightColor) {
        if (rightTv != null) {
            rightTv.setTextColor(rightColor);
        }

    }

    /**
     * Zero or negative ids are ignored and the left icon keeps its current image; setRightResId
     * has no such check.
     */
    public void setLeftResId(int leftResId) {
        if (leftIv != null && leftResId > 0) {
            leftIv.setImageResource(leftResId);
        }
    }

    public void setRightResId(int rightResId) {
        if (rightIv != null) {
            rightIv.setImageResource(rightResId);
        }
    }

    /**
     * The argument is used as a resource id, not a color value, and is applied to the inner head
     * layout rather than to this view.
     */
    @Override
    @SuppressLint("ResourceType")
    public void setBackgroundColor(@DrawableRes int backResId) {
        headRl.setBackgroundResource(backResId);
    }



    /**
     * Replaces the default handler set in initView, so the keyboard is no longer closed or the
     * Activity finished unless the new listener does it.
     */
    public void setLeftClickListener(final OnClickListener listener) {
        leftRl.setOnClickListener(listener);
    }

    public void setRightClickListener(OnClickListener listener) {
        rightRl.setOnClickListener(listener);
    }


    /**
     * Only makes the divider visible; nothing here hides it again.
     */
    public void setLineVisibility() {
        dividerLine.setVisibility(VISIBLE);
    }

    /**
     * 获取到右边的TextView
     *
     * @return 右边的View
     */
    public TextView getRightTextView() {
        return rightTv;
    }
}
