// Stand-in for the 1.0 API of com.yanzhenjie:recyclerview-swipe (only 1.1.4 is served): a row
// whose menu sits past its right edge; a horizontal drag scrolls the menu into view, and on
// release it opens if more than half shown. A tap on the content of an open row closes it.
package com.yanzhenjie.recyclerview.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

class SwipeMenuLayout extends FrameLayout implements Closeable {
    private final View content;
    private final LinearLayout menu;
    private ValueAnimator animator;
    private final int touchSlop;
    private float downX, downY;
    private int downScroll;
    private boolean dragging, closing;

    /**
     * Only a right-hand menu is built here, while the library's layout can also hold a left menu
     * that a swipe to the right reveals.
     */
    SwipeMenuLayout(Context context, View content, SwipeMenu rightMenu) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.content = content;
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
        menu = new LinearLayout(context);
        for (int i = 0; i < rightMenu.items.size(); i++) {
            final int index = i;
            View item = rightMenu.items.get(i).createView();
            item.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    ViewGroup parent = (ViewGroup) getParent();
                    if (parent instanceof SwipeMenuRecyclerView && ((SwipeMenuRecyclerView) parent).itemClickListener != null) {
                        SwipeMenuRecyclerView rv = (SwipeMenuRecyclerView) parent;
                        rv.itemClickListener.onItemClick(SwipeMenuLayout.this, rv.getChildAdapterPosition(SwipeMenuLayout.this), index, -1);
                    }
                }
            });
            menu.addView(item);
        }
        addView(menu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        content.layout(0, 0, r - l, b - t);
        menu.layout(r - l, 0, r - l + menu.getMeasuredWidth(), b - t);
    }

    private void track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (animator != null) animator.cancel();
            downX = ev.getX();
            downY = ev.getY();
            downScroll = getScrollX();
            dragging = false;
            closing = downScroll > 0 && downX < getWidth() - downScroll;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - downX;
            if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                setPressed(false);
                cancelLongPress();
            }
            if (dragging) scrollTo(Math.max(0, Math.min(menu.getWidth(), downScroll - (int) dx)), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return dragging || closing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        if (!dragging && !closing) return super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Only the dragged distance decides here, opening once more than half the menu width
            // is shown, while the library's layout also opens or closes on a fast fling.
            smoothTo(dragging && getScrollX() > menu.getWidth() / 2 ? menu.getWidth() : 0);
        }
        return true;
    }

    private void smoothTo(int x) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(getScrollX(), x).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        animator.start();
    }

    @Override
    public void smoothCloseMenu() {
        smoothTo(0);
    }

    /** A recycled row comes back closed. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) animator.cancel();
        scrollTo(0, 0);
    }
}
