/*
 * Shows reading-history books and tracks a multi-selection by adapter position. An empty type
 * gives plain rows with a continue label. Any non-empty type gives edit rows whose icon shows
 * whether that position is selected. Each selection method first changes the sparse array and then
 * notifies the affected rows, so convert redraws their icons. deleteSelectedItem maps the selected
 * positions to books, removes them from the list and resets the selection.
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

public class HistoryAdapter extends BaseRecylerAdapter<CollectBook> {
    /**
     * Keys are adapter positions. switchSelectedState deletes keys instead of storing false, so
     * every stored entry is true and size() equals the number of selected rows.
     */
    private SparseBooleanArray selectedItems;
    /**
     * Null or empty means normal browsing mode; any other value switches every row to selection
     * mode.
     */
    private String type;

    public HistoryAdapter(Context context) {
        super(context, R.layout.item_history_list);
        selectedItems = new SparseBooleanArray();
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Builds a fresh list of positions on each call, so the cost grows with the number of selected
     * rows.
     */
    public boolean isSelected(int pos) {
        return getSelectedItems().contains(pos);
    }

    public void switchSelectedState(int pos) {
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    public void clearSelectedState() {
        // The positions are captured before clearing, so only the rows that were selected are
        // redrawn.
        List<Integer> items = getSelectedItems();
        selectedItems.clear();
        for (Integer pos : items) {
            notifyItemChanged(pos);
        }
    }

    /**
     * Unlike clearSelectedState, this redraws every row, which also applies a changed type to all
     * of them.
     */
    public void clearState() {
        selectedItems.clear();
        for (int i = 0; i < getCount(); i++) {
            notifyItemChanged(i);
        }
    }

    public void deleteSelectedItem(String type) {
        // Books are looked up while the stored positions still match the list. The positions are
        // stale after removal, which is why the selection is cleared and the whole list refreshed.
        mList.removeAll(getSelectedItem());
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public List<CollectBook> getSelectedItem() {
        List<Integer> selection = getSelectedItems();
        List<CollectBook> books = new ArrayList<>();
        for (Integer pos : selection) {
            // Each stored position must still be below the list size, or get throws.
            books.add(mList.get(pos));
        }
        return books;
    }

    public void selectAllItems() {
        // Clearing first redraws the rows that were selected before; then every position from 0 to
        // getCount()-1 is marked and redrawn.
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
        // SparseBooleanArray keeps its keys in ascending order, so the positions come back sorted,
        // e.g. [0, 2, 5].
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    @Override
    public void convert(BaseViewHolder holder, int position) {

        //历史阅读记录展示
        CollectBook comic = mList.get(position);
        // A null entry leaves the recycled row exactly as it was last bound.
        if (comic == null) {
            return;
        }
        if (TextUtils.isEmpty(type)) {
            holder.setVisible(R.id.select_book_iv, View.GONE);
            holder.setVisible(R.id.continue_tv,View.VISIBLE);
        } else {
            holder.setVisible(R.id.select_book_iv, View.VISIBLE);
            holder.setVisible(R.id.continue_tv,View.GONE);
            if (isSelected(position)) {
                holder.setImageResource(R.id.select_book_iv,R.mipmap.gx_bj_icon);
            } else {
                holder.setImageResource(R.id.select_book_iv,R.mipmap.wgx_bj_h_icon);
            }
        }
        // The "上次看到:" prefix is added only when a title exists; a null title gives empty text, not
        // the prefix alone.
        holder.setText(R.id.look_record_tv,comic.getTitle() == null ? "" : "上次看到:" + comic.getTitle());
        holder.setText(R.id.last_update_tv, comic.getLastUpdateTitle() == null ? "" : comic.getLastUpdateTitle());
        holder.setText(R.id.book_name_tv, comic.getBookTitle() == null ? "" : comic.getBookTitle());
        holder.setImageUrl(AppUtils.getAppContext(), R.id.cover_iv,comic.getCover(), R.mipmap.zwt_sma_icon);
    }
}
