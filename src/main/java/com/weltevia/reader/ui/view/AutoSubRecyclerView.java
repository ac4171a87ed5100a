/*
 * Swipe-menu RecyclerView that switches itself, an optional SwipeToLoadLayout, an empty view and
 * an error view between three display states as its adapter's contents change. setAdapter attaches
 * a single AdapterDataObserver to the current adapter. Every change notification, as well as
 * setAdapter, setEmptyView and setErrorView, runs checkIfEmpty. That method picks the state from
 * the item count and NetworkUtils.isAvailable, skipping any helper view that has not been set.
 */
package com.weltevia.reader.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.weltevia.reader.utils.NetworkUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class AutoSubRecyclerView extends SwipeMenuRecyclerView {

    /**
     * One shared instance, so setAdapter can unregister it from the old adapter. Each callback
     * re-evaluates the display state after the change is applied.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            checkIfEmpty();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            checkIfEmpty();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            checkIfEmpty();
        }
    };

    private View emptyView;
    private View errorView;
    private SwipeToLoadLayout swipeToLoadLayout;

    public AutoSubRecyclerView(Context context) {
        super(context);
    }

    public AutoSubRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSubRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With no adapter nothing changes. With 0 items and no network, only errorView is shown; with
     * 0 items and network, only emptyView. With 1 or more items, this list and swipeToLoadLayout
     * are shown and both helper views hidden, whatever the network state. For example, clearing
     * the adapter to 0 items while offline hides the list and shows errorView.
     */
    private void checkIfEmpty() {
        if (getAdapter() != null) {
            final int itemCount = getAdapter().getItemCount();
            if (itemCount == 0 && !NetworkUtils.isAvailable(getContext())) {
                if (errorView != null) {
                    errorView.setVisibility(View.VISIBLE);
                }
                if (swipeToLoadLayout != null) {
                    swipeToLoadLayout.setVisibility(View.GONE);
                }

                setVisibility(View.GONE);

                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
            } else if (itemCount == 0) {
                if (errorView != null) {
                    errorView.setVisibility(View.GONE);
                }
                if (swipeToLoadLayout != null) {
                    swipeToLoadLayout.setVisibility(View.GONE);
                }
                setVisibility(View.GONE);

                if (emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                if (errorView != null) {
                    errorView.setVisibility(View.GONE);
                }
                if (swipeToLoadLayout != null) {
                    swipeToLoadLayout.setVisibility(View.VISIBLE);
                }

                setVisibility(View.VISIBLE);

                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            // Detaching from the old adapter stops its later notifications from changing this
            // view's visibility after it has been replaced.
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }

        // Runs once at once so the display state matches the new adapter's item count.
        checkIfEmpty();
    }

    /**
     * 设置加载动画的view (设置之前rv就是显示的)
     *
     * @param swipeToLoadLayout
     */
    public void setSwipeToLoadLayout(SwipeToLoadLayout swipeToLoadLayout) {
        // Does not run checkIfEmpty, so the layout's visibility changes only at the next adapter
        // change or at a setter that does.
        this.swipeToLoadLayout = swipeToLoadLayout;
    }

    /**
     * 网络正常情况下 数据为空的情况
     *
     * @param emptyView
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty();
    }

    /**
     * 网络错误的情况
     *
     * @param errorView
     */
    public void setErrorView(View errorView) {
        this.errorView = errorView;
        checkIfEmpty();
    }

}
