/*
 * Binds collected books into rows with a cover, title, latest-chapter text, an update dot and an
 * optional selection icon. Selection state sits in a sparse array keyed by position, apart from
 * the base adapter's mList. setType switches selection mode on or off, and the selection methods
 * rebind only the rows they touch. deleteSelectedItem removes the selected books from mList and
 * then drops the selection, because removal shifts positions.
 */
package com.weltevia.reader.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;

import com.weltevia.reader.R;
import com.weltevia.reader.bean.CollectBook;
import com.weltevia.reader.utils.AppUtils;
import com.weltevia.reader.view.recyclerview.adapter.BaseRecylerAdapter;
import com.weltevia.reader.view.recyclerview.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends BaseRecylerAdapter<CollectBook> {


    //存储勾选框状态的map集合
    private SparseBooleanArray selectedItems = new SparseBooleanArray();

    /**
     * Empty or null means plain mode; convert reads it on every bind.
     */
    private String type;

    public CollectAdapter(Context context) {
        super(context, R.layout.item_collect_list);
    }

    /**
     * An empty type hides the selection icons, any other value shows them.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * select or not
     */
    public boolean isSelected(int position) {
        // Builds the list of keys on each call and searches it.
        return getSelectedItems().contains(position);
    }

    public void switchSelectedState(int position) {
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        notifyItemChanged(position);
    }

    public void clearSelectedState() {
        // Positions are copied out first because after clear() nothing would say which rows need
        // rebinding.
        List<Integer> selection = getSelectedItems();
        selectedItems.clear();
        for (int i : selection) {
            notifyItemChanged(i);
        }

    }

    public void clearState() {
        selectedItems.clear();
        for (int i = 0; i < getCount(); i++) {
            notifyItemChanged(i);
        }
    }

    /**
     * The type argument is not read. removeAll drops every element equal to any selected book, so
     * duplicates of a selected book are removed as well.
     */
    public void deleteSelectedItem(String type) {
        mList.removeAll(getSelectedItem());
        selectedItems.clear();
        notifyDataSetChanged();
    }


    /**
     * Selected positions come out in ascending order, and each one must still be inside mList.
     */
    public List<CollectBook> getSelectedItem() {
        List<Integer> selection = getSelectedItems();
        List<CollectBook> selectList = new ArrayList<>();
        for (int i : selection) {
            selectList.add(mList.get(i));
        }
        return selectList;
    }


    public void selectAllItems() {
        // Clearing first means the loop leaves exactly rows 0 through getCount()-1 selected.
        clearSelectedState();
        for (int i = 0; i < getCount(); i++) {
            selectedItems.put(i, true);
            notifyItemChanged(i);
        }

    }


    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    @Override
    public void convert(BaseViewHolder holder, final int position) {
        CollectBook book = mList.get(position);
        if (book == null) {
            return;
        }
        if (TextUtils.isEmpty(type)) {
            holder.setVisible(R.id.select_book_iv, View.GONE);
            holder.setVisible(R.id.book_cover_bg, View.GONE);
        } else {
            holder.setVisible(R.id.select_book_iv, View.VISIBLE);
            holder.setVisible(R.id.book_cover_bg, View.VISIBLE);
            if (isSelected(position)) {
                holder.setImageResource(R.id.select_book_iv, R.mipmap.gx_bj_icon);
            } else {
                holder.setImageResource(R.id.select_book_iv, R.mipmap.wgx_bj_icon);
            }
        }

        // The update dot shows when the latest update time is numerically later than the read
        // time, and also when either time is missing. Example: "200" against "100" shows it; "100"
        // against "100" hides it. Both strings must parse as longs, otherwise Long.parseLong
        // throws NumberFormatException.
        if (!TextUtils.isEmpty(book.getLastUpdateTime()) && !TextUtils.isEmpty(book.getReadTime())) {
            if (Long.parseLong(book.getLastUpdateTime()) > Long.parseLong(book.getReadTime())) {
                holder.setVisible(R.id.update_point_iv, View.VISIBLE);
            } else {
                holder.setVisible(R.id.update_point_iv, View.GONE);
            }
        } else {
            holder.setVisible(R.id.update_point_iv, View.VISIBLE);
        }
        // Null titles are passed on as empty strings.
        holder.setText(R.id.look_record_tv, book.getTitleAndUpdateTitle() == null ? "" : book.getTitleAndUpdateTitle());
        holder.setText(R.id.book_name_tv, book.getBookTitle() == null ? "" : book.getBookTitle());
        holder.setImageUrl(AppUtils.getAppContext(), R.id.cover_iv, book.getCover(), R.mipmap.zwt_sma_icon);
    }
}
