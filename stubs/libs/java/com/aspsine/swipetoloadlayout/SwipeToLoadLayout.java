// Stand-in for com.aspsine:swipetoloadlayout (not served by any registry). Like the library, it
// lays out its children with ids swipe_refresh_header, swipe_target and swipe_load_more_footer:
// pulling the target down past the header's height (or 64dp) refreshes, pulling it up at the end
// of its content loads more, and setRefreshing/setLoadingMore drive the same states from code.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeToLoadLayout extends FrameLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING_MORE = -1;
    private static final SwipeTrigger NONE = new SwipeTrigger() {
        public void onPrepare() {}
        public void onMove(int y, boolean isComplete, boolean automatic) {}
        public void onRelease() {}
        public void onComplete() {}
        public void onReset() {}
    };
    private View header, target, footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true, loadMoreEnabled = true;
    private int status = IDLE;
    /** How far the target is moved: positive while pulled down, negative while pulled up. */
    private int offset;
    /** 1 while the user pulls down, -1 while pulling up, 0 otherwise. */
    private int dragDir;
    private float downY;
    private final int touchSlop, defaultTrigger;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // The attributes in attrs are not read here; the library takes settings such as the swipe
        // style and drag ratio from them.
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultTrigger = (int) (64 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = child("swipe_refresh_header");
        target = child("swipe_target");
        footer = child("swipe_load_more_footer");
    }

    private View child(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        for (int i = 0; id != 0 && i < getChildCount(); i++) {
            if (getChildAt(i).getId() == id) return getChildAt(i);
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (target == null) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        int w = r - l, h = b - t;
        target.layout(0, offset, w, h + offset);
        if (header != null) header.layout(0, offset - header.getMeasuredHeight(), w, offset);
        if (footer != null) footer.layout(0, h + offset, w, h + offset + footer.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragDir = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDrag(ev.getY() - downY);
        }
        return dragDir != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDir = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                startDrag(dy);
                if (dragDir != 0) move(dragDir, Math.max(0, (int) (dy * dragDir / 2)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDir != 0) release();
                break;
        }
        return true;
    }

    private void startDrag(float dy) {
        if (dragDir != 0 || status != IDLE || target == null || Math.abs(dy) < touchSlop) return;
        if (dy > 0 && refreshEnabled && !target.canScrollVertically(-1)) {
            dragDir = 1;
        } else if (dy < 0 && loadMoreEnabled && !target.canScrollVertically(1)) {
            dragDir = -1;
        }
        if (dragDir != 0) trigger(dragDir).onPrepare();
    }

    private void release() {
        int dir = dragDir;
        dragDir = 0;
        trigger(dir).onRelease();
        View v = dir > 0 ? header : footer;
        int distance = v != null && v.getMeasuredHeight() > 0 ? v.getMeasuredHeight() : defaultTrigger;
        if (Math.abs(offset) >= distance) {
            start(dir, false);
        } else {
            move(dir, 0);
            trigger(dir).onReset();
        }
    }

    private SwipeTrigger trigger(int dir) {
        View v = dir > 0 ? header : footer;
        return v instanceof SwipeTrigger ? (SwipeTrigger) v : NONE;
    }

    private void move(int dir, int y) {
        offset = dir * y;
        trigger(dir).onMove(y, false, false);
        // The target jumps to the new offset at once here, where the library scrolls it there with
        // an animation on release and on completion.
        requestLayout();
    }

    /** Enters the refreshing (dir 1) or loading-more (dir -1) state and calls its listener. */
    private void start(int dir, boolean automatic) {
        if (status != IDLE || !(dir > 0 ? refreshEnabled : loadMoreEnabled)) return;
        status = dir;
        if (automatic) trigger(dir).onPrepare();
        View v = dir > 0 ? header : footer;
        move(dir, v == null ? 0 : v.getMeasuredHeight());
        if (dir > 0) {
            if (header instanceof SwipeRefreshTrigger) ((SwipeRefreshTrigger) header).onRefresh();
            if (refreshListener != null) refreshListener.onRefresh();
        } else if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    private void finish(int dir) {
        if (status != dir) return;
        status = IDLE;
        trigger(dir).onComplete();
        move(dir, 0);
        trigger(dir).onReset();
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing) start(REFRESHING, true);
        else finish(REFRESHING);
    }

    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) start(LOADING_MORE, true);
        else finish(LOADING_MORE);
    }

    public boolean isRefreshing() {
        return status == REFRESHING;
    }

    public boolean isLoadingMore() {
        return status == LOADING_MORE;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }
}
