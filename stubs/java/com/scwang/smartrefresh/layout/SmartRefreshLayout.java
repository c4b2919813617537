// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served here): own code with only
// the members the app calls. A ViewGroup holding a header (a ClassicsHeader from the layout XML, or
// one it adds), the content, and a footer line. Pulling down at the top of the content (or
// autoRefresh()) shows the header and calls the OnRefreshListener; pulling up at the end shows
// the footer and calls the OnLoadMoreListener. finish*() hide them again.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private RefreshHeader header;
    private TextView footer;
    private View content;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore;
    private boolean manualLoadMore;
    private boolean translateContent = true;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private int headerPull;
    private int footerPull;
    private int dragging;
    private float downY;
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureParts();
    }

    private void ensureParts() {
        if (footer != null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && header == null) {
                header = (RefreshHeader) child;
            } else if (content == null) {
                content = child;
            }
        }
        if (header == null) {
            header = new ClassicsHeader(getContext());
            addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        footer = new TextView(getContext());
        footer.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        footer.setPadding(0, pad, 0, pad);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        header.getView().bringToFront();
    }

    // ---- RefreshLayout ----

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshHeader getRefreshHeader() {
        ensureParts();
        return header;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (!manualLoadMore) {
            enableLoadMore = listener != null;
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        translateContent = enabled;
        requestLayout();
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        ensureParts();
        if (refreshing) {
            refreshing = false;
            header.onStateChanged(RefreshHeader.STATE_FINISHED);
        }
        headerPull = 0;
        // Header and footer jump back through an immediate relayout; the real layout animates them
        // away, and by default keeps a finished refresh on screen briefly before closing the
        // header.
        requestLayout();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        footerPull = 0;
        requestLayout();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        // Once this flag is set, canLoadMore is false, so pulling up does nothing here; the real
        // layout still lets its footer be pulled into view and shows a no-more-data message in it.
        noMoreData = true;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (refreshing || loading) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (!refreshing && !loading) {
                    startRefresh();
                }
            }
        });
        return true;
    }

    private boolean canLoadMore() {
        return loadMoreListener != null && enableLoadMore && !noMoreData && !refreshing && !loading;
    }

    private void startRefresh() {
        ensureParts();
        refreshing = true;
        noMoreData = false;
        header.onStateChanged(RefreshHeader.STATE_REFRESHING);
        requestLayout();
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            finishRefresh();
        }
    }

    private void startLoadMore() {
        ensureParts();
        loading = true;
        footer.setText("正在加载...");
        requestLayout();
        loadMoreListener.onLoadMore(this);
    }

    // ---- layout: header above the content, footer below; shown by moving them in ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ensureParts();
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (child != header.getView() && child != footer) {
                width = Math.max(width, child.getMeasuredWidth());
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View headerView = header.getView();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getMeasuredWidth() - getPaddingRight();
        int headerHeight = headerView.getMeasuredHeight();
        int footerHeight = footer.getMeasuredHeight();
        int headerOffset = refreshing ? headerHeight : headerPull;
        int footerOffset = loading ? footerHeight : footerPull;
        int contentTop = top + (translateContent ? headerOffset : 0) - footerOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footer && child.getVisibility() != GONE) {
                child.layout(left, contentTop, left + child.getMeasuredWidth(), contentTop + child.getMeasuredHeight());
            }
        }
        headerView.layout(left, top + headerOffset - headerHeight, right, top + headerOffset);
        int footerTop = getMeasuredHeight() - getPaddingBottom() - footerOffset;
        footer.layout(left, footerTop, right, footerTop + footerHeight);
    }

    // ---- the pull gesture ----

    /**
     * True when the view or any shown container inside it can still scroll that way (-1 up, 1 down).
     * Only containers count: text that overflows its own box (a small button's label) is not scrolled by a pull.
     */
    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE || !(view instanceof ViewGroup)) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void checkDrag(float dy) {
        if (dragging != 0 || refreshing || loading || content == null) {
            return;
        }
        if (dy > touchSlop && !canScroll(content, -1)) {
            dragging = 1;
        } else if (dy < -touchSlop && canLoadMore() && !canScroll(content, 1)) {
            dragging = -1;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            dragging = 0;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            checkDrag(event.getY() - downY);
        }
        return dragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                checkDrag(dy);
                if (dragging == 1) {
                    int max = header.getView().getMeasuredHeight();
                    // The header follows half the finger distance in a straight line and stops at
                    // twice its height; the real layout damps the pull progressively rather than
                    // cutting it off at a fixed multiple.
                    headerPull = Math.max(0, Math.min((int) (dy / 2), 2 * max));
                    header.onStateChanged(headerPull >= max ? RefreshHeader.STATE_RELEASE : RefreshHeader.STATE_PULL);
                    requestLayout();
                } else if (dragging == -1) {
                    int max = footer.getMeasuredHeight();
                    footerPull = Math.max(0, Math.min((int) (-dy / 2), 2 * max));
                    footer.setText(footerPull >= max ? "释放立即加载" : "上拉加载更多");
                    requestLayout();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean up = event.getActionMasked() == MotionEvent.ACTION_UP;
                if (dragging == 1 && up && headerPull >= header.getView().getMeasuredHeight()) {
                    startRefresh();
                } else if (dragging == -1 && up && footerPull >= footer.getMeasuredHeight()) {
                    startLoadMore();
                }
                headerPull = 0;
                footerPull = 0;
                dragging = 0;
                requestLayout();
                return true;
            default:
                return true;
        }
    }
}
