// Stand-in for the 1.0 API of com.yanzhenjie:recyclerview-swipe (only 1.1.4 is served): wraps
// each row's content in a swipe layout when the SwipeMenuRecyclerView's creator gives the row's
// view type a right-hand menu.
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View content = onCreateContentView(parent, viewType);
        SwipeMenuCreator creator = parent instanceof SwipeMenuRecyclerView ? ((SwipeMenuRecyclerView) parent).creator : null;
        if (creator != null) {
            SwipeMenu left = new SwipeMenu(), right = new SwipeMenu();
            creator.onCreateMenu(left, right, viewType);
            // Items put in the left menu are dropped here; the library shows them as a menu
            // revealed by swiping right.
            if (!right.items.isEmpty()) content = new SwipeMenuLayout(parent.getContext(), content, right);
        }
        return onCompatCreateViewHolder(content, viewType);
    }
}
