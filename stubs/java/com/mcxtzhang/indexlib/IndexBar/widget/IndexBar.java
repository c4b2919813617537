// Stand-in for SuspensionIndexBar's IndexBar (com.mcxtzhang.indexlib, not served here): own code with
// only the members the app calls. A side bar of index letters. setmSourceDatas gives each row its
// pinyin (pinyin4j) and letter ('#' when the text does not start with a letter or a hanzi), orders
// the list by pinyin in place (so the adapter showing that same list groups by letter), and with
// setNeedRealIndex(true) shows only the letters present. Touching a letter shows it in the hint
// TextView and scrolls the list to the first row of that letter.
package com.mcxtzhang.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class IndexBar extends View {

    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private final List<String> indexDatas = new ArrayList<>();
    private List<? extends BaseIndexPinyinBean> sourceDatas;
    private boolean needRealIndex;
    private TextView pressedShowTextView;
    private LinearLayoutManager layoutManager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float maxGap;

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The letters' 12sp size and grey colour here, like the pressed background set on touch,
        // are fixed and no layout attributes are read; the real IndexBar takes its text size and
        // pressed background from its XML attributes.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        paint.setColor(0xFF666666);
        paint.setTextAlign(Paint.Align.CENTER);
        maxGap = 20 * getResources().getDisplayMetrics().density;
        initIndexDatas();
    }

    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        this.sourceDatas = sourceDatas;
        initIndexDatas();
        return this;
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        initIndexDatas();
        return this;
    }

    public IndexBar setmPressedShowTextView(TextView textView) {
        pressedShowTextView = textView;
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    private void initIndexDatas() {
        indexDatas.clear();
        if (sourceDatas != null) {
            HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
            format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
            format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
            format.setVCharType(HanyuPinyinVCharType.WITH_V);
            for (BaseIndexPinyinBean bean : sourceDatas) {
                String pinyin = toPinyin(bean.getTarget(), format);
                bean.setBaseIndexPinyin(pinyin);
                char first = pinyin.isEmpty() ? '#' : pinyin.charAt(0);
                bean.setBaseIndexTag(first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
            }
            Collections.sort(sourceDatas, new Comparator<BaseIndexPinyinBean>() {
                @Override
                public int compare(BaseIndexPinyinBean a, BaseIndexPinyinBean b) {
                    int byTag = LETTERS.indexOf(a.getBaseIndexTag()) - LETTERS.indexOf(b.getBaseIndexTag());
                    return byTag != 0 ? byTag : a.getBaseIndexPinyin().compareTo(b.getBaseIndexPinyin());
                }
            });
        }
        for (int i = 0; i < LETTERS.length(); i++) {
            String letter = String.valueOf(LETTERS.charAt(i));
            if (!needRealIndex || firstPositionOf(letter) >= 0) {
                indexDatas.add(letter);
            }
        }
        requestLayout();
        invalidate();
    }

    private static String toPinyin(String text, HanyuPinyinOutputFormat format) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; text != null && i < text.length(); i++) {
            char c = text.charAt(i);
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (Exception ignored) {
            }
            builder.append(readings != null && readings.length > 0 ? readings[0]
                    : String.valueOf(c).toUpperCase(Locale.ROOT));
        }
        return builder.toString();
    }

    private int firstPositionOf(String tag) {
        for (int i = 0; sourceDatas != null && i < sourceDatas.size(); i++) {
            if (tag.equals(sourceDatas.get(i).getBaseIndexTag())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Each letter gets an equal share of the height, but here it is capped at 20dp and the column
     * is centred; the real IndexBar divides the whole padded height evenly among the letters, with
     * no cap.
     */
    private float gap() {
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        return indexDatas.isEmpty() ? 0 : Math.min(maxGap, height / indexDatas.size());
    }

    /** Top of the letter column, which is centred in the bar. */
    private float columnTop() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - gap() * indexDatas.size()) / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (paint.measureText("W") * 2) + getPaddingLeft() + getPaddingRight();
        int height = (int) (maxGap * indexDatas.size()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = gap();
        float top = columnTop();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < indexDatas.size(); i++) {
            float baseline = top + gap * i + (gap - metrics.bottom - metrics.top) / 2;
            canvas.drawText(indexDatas.get(i), x, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(0x39000000);
                float gap = gap();
                int index = gap <= 0 ? -1 : (int) ((event.getY() - columnTop()) / gap);
                if (index >= 0 && index < indexDatas.size()) {
                    String letter = indexDatas.get(index);
                    if (pressedShowTextView != null) {
                        pressedShowTextView.setVisibility(VISIBLE);
                        pressedShowTextView.setText(letter);
                    }
                    int position = firstPositionOf(letter);
                    if (layoutManager != null && position >= 0) {
                        // The list is scrolled to the data position as it stands; the real
                        // IndexBar adds a header view count given through setHeaderViewCount, a
                        // member this stub does not have.
                        layoutManager.scrollToPositionWithOffset(position, 0);
                    }
                }
                return true;
            default:
                setBackgroundColor(0x00000000);
                if (pressedShowTextView != null) {
                    pressedShowTextView.setVisibility(GONE);
                }
                return true;
        }
    }
}
