/*
 * Keeps items in mList and footer views in mFooters, and maps adapter positions onto them.
 * Positions below the item count are items of view type 0, bound by convert; the rest are footers,
 * each with a negative type derived from its view. Every change method edits mList and then
 * notifies, mostly with notifyDataSetChanged; only updateItem redraws a single row.
 */
package com.weltevia.reader.view.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items whose rows inflate one layout (switchable with setmLayoutId) and
 * are bound by the subclass's convert. A row tap goes to the item click listener. Footer views
 * (such as "no more") follow the items, and only when there are items, so an empty list still
 * counts as empty.
 */
public abstract class BaseRecylerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Subclasses read and change the items here. Changes made directly need a notify call.
     */
    protected List<T> mList = new ArrayList<>();
    protected LayoutInflater mLayoutInflater;
    private final List<View> mFooters = new ArrayList<>();
    private int mLayoutId;
    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public BaseRecylerAdapter(Context context, int layoutId) {
        mLayoutInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
    }

    /**
     * Only rows inflated after the change use the new layout. Rows already created keep theirs.
     */
    public void setmLayoutId(int layoutId) {
        mLayoutId = layoutId;
    }

    public void setOnItemClickLitener(OnItemClickLitener listener) {
        mOnItemClickLitener = listener;
    }

    public abstract void convert(BaseViewHolder holder, int position);

    /** Footers get negative view types of their own; subclasses' item types are not negative. */
    private static int footerType(View footer) {
        // Setting the sign bit makes every footer type negative, so it never equals 0, the item
        // type.
        return Integer.MIN_VALUE | System.identityHashCode(footer);
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 items and 2 footers, position 6 is footer 6 - 5 = 1.
        return position < mList.size() ? 0 : footerType(mFooters.get(position - mList.size()));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (View footer : mFooters) {
            if (footerType(footer) == viewType) {
                // The footer view itself is wrapped, not inflated, so each footer exists once and
                // is reused for its row.
                return new BaseViewHolder(footer);
            }
        }
        // attachToRoot false: the parent supplies layout params, and RecyclerView attaches the row
        // itself.
        return new BaseViewHolder(mLayoutInflater.inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        if (position >= mList.size()) {
            // Footers come ready-made, so there is nothing to bind.
            return;
        }
        convert(holder, position);
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because the bound one goes stale after
                    // inserts or removals. NO_POSITION means the row is being removed.
                    int position = holder.getAdapterPosition();
                    if (mOnItemClickLitener != null && position != RecyclerView.NO_POSITION) {
                        mOnItemClickLitener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    /** The item at position, or null when there is none. */
    public T getItem(int position) {
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    public int getCount() {
        return mList.size();
    }

    @Override
    public int getItemCount() {
        // 3 items and 1 footer give 4. 0 items and 1 footer give 0.
        return mList.isEmpty() ? 0 : mList.size() + mFooters.size();
    }

    public List<T> getListItem() {
        // Returns the live list, not a copy.
        return mList;
    }

    /** Replaces the items. */
    public void setListItem(List<T> items) {
        addAllAndClear(items);
    }

    public void addFootView(View footer) {
        mFooters.add(footer);
        notifyDataSetChanged();
    }

    public void removeFooters() {
        mFooters.clear();
        notifyDataSetChanged();
    }

    public void clearItems() {
        mList.clear();
        notifyDataSetChanged();
    }

    /** Appends the items. */
    public void addAllItem(List<T> items) {
        // A null list adds nothing but still notifies.
        if (items != null) {
            mList.addAll(items);
        }
        notifyDataSetChanged();
    }

    /** Replaces the items. */
    public void addAllAndClear(List<T> items) {
        mList.clear();
        addAllItem(items);
    }

    public void insertItem(T item) {
        mList.add(item);
        notifyDataSetChanged();
    }

    public void insertItems(List<T> items) {
        insertItems(mList.size(), items);
    }

    public void insertItems(int index, List<T> items) {
        if (items != null && !items.isEmpty()) {
            // An index outside 0..size throws IndexOutOfBoundsException from List.addAll.
            mList.addAll(index, items);
            notifyDataSetChanged();
        }
    }

    /** Redraws the row that holds item. */
    public void updateItem(T item) {
        // indexOf matches by equals and finds the first such item. An item not in the list changes
        // nothing.
        int position = mList.indexOf(item);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    public void removeItem(int position) {
        // An index outside the list throws IndexOutOfBoundsException.
        mList.remove(position);
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        // Removes only the first equal item, and notifies even when none matched.
        mList.remove(item);
        notifyDataSetChanged();
    }
}
