/*
 * Backs a swipe-menu RecyclerView list of user records, each row showing a book title in 《 》
 * marks, a formatted add time and a selection icon. Rows are held in userRecordList, while
 * selection is kept separately in selectedItems, keyed by row position. setType decides whether
 * the icons appear at all. Methods that change selection rebind only the affected rows; methods
 * that add or remove rows clear the selection and redraw everything, because removal shifts
 * positions. Clicks travel from each row's view holder to the listener that was set when that
 * holder was created.
 */
package com.weltevia.reader.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltevia.reader.R;
import com.weltevia.reader.bean.UserRecord;
import com.weltevia.reader.ui.listener.OnItemClickListener;
import com.weltevia.reader.utils.FormatUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class AutoSubRecordAdapter extends SwipeMenuAdapter<AutoSubRecordAdapter.DefaultViewHolder> {

    private List<UserRecord> userRecordList;
    private Activity activity;
    /**
     * Holds only selected positions, as keys with the value true; deselected positions are deleted
     * rather than stored as false, so size() equals the number of selected rows.
     */
    private SparseBooleanArray selectedItems;
    private String type;
    private OnItemClickListener mOnItemClickListener;

    public AutoSubRecordAdapter(Activity activity) {
        this.activity = activity;
        userRecordList = new ArrayList<>();
        selectedItems = new SparseBooleanArray();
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
        // Builds a fresh list of keys on each call and searches it, so the cost grows with the
        // number of selected rows.
        return getSelectedItems().contains(position);
    }

    /**
     * Toggles one row: a stored key is deleted and a missing one is added, then only that row is
     * rebound so its icon refreshes.
     */
    public void switchSelectedState(int position) {
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        notifyItemChanged(position);
    }

    public void clearSelectedState() {
        // The positions are copied before clearing because after clear() nothing would be left to
        // say which rows need rebinding.
        List<Integer> selection = getSelectedItems();
        selectedItems.clear();
        for (int i : selection) {
            notifyItemChanged(i);
        }
    }

    /**
     * Unlike clearSelectedState, this rebinds every row, not only the ones that were selected.
     */
    public void clearState() {
        selectedItems.clear();
        for (int i = 0; i < getItemCount(); i++) {
            notifyItemChanged(i);
        }
    }

    /**
     * Records are collected by position first and then removed with List.remove(Object), which
     * takes out the first element equal to each one; removing by index inside the loop would shift
     * the positions still to be read.
     */
    public void deleteSelectedItem() {
        List<UserRecord> selectedItem = getSelectedItem();
        selectedItems.clear();
        for (UserRecord record : selectedItem) {
            userRecordList.remove(record);
        }
        notifyDataSetChanged();

    }


    /**
     * Maps each selected position to its record in ascending position order, since
     * SparseBooleanArray keeps its keys sorted; a position past the end of the list throws
     * IndexOutOfBoundsException.
     */
    public List<UserRecord> getSelectedItem() {
        List<Integer> selection = getSelectedItems();
        List<UserRecord> selectList = new ArrayList<>();
        for (int i : selection) {
            selectList.add(userRecordList.get(i));
        }
        return selectList;
    }


    /**
     * Clearing first means the loop leaves exactly rows 0 through getItemCount()-1 selected; rows
     * that were already selected get rebound twice.
     */
    public void selectAllItems() {
        clearSelectedState();
        for (int i = 0; i < getItemCount(); i++) {
            selectedItems.put(i, true);
            notifyItemChanged(i);
        }
    }


    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * Returns the selected positions in ascending order, read from the sparse array's sorted keys.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }


    public UserRecord getItem(int position) {
        return userRecordList.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    @Override
    public int getItemCount() {
        return userRecordList == null ? 0 : userRecordList.size();
    }


    /**
     * Gives 0 in plain mode and 1 in selection mode; onCreateContentView inflates the same layout
     * for either value.
     */
    @Override
    public int getItemViewType(int position) {
        if (TextUtils.isEmpty(type)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_auto_sub_record_list, parent, false);
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        DefaultViewHolder defaultViewHolder = new DefaultViewHolder(realContentView);
        // The listener is copied into the holder when the holder is created, so
        // setOnItemClickListener has to be called before rows are first laid out; holders created
        // earlier keep the old value.
        defaultViewHolder.mOnItemClickListener = mOnItemClickListener;
        return defaultViewHolder;
    }


    @Override
    public void onBindViewHolder(DefaultViewHolder holder, final int position) {
        // Selection mode shows a checked or unchecked icon for each row; plain mode hides the icon
        // with GONE so it takes no space.
        if (TextUtils.isEmpty(type)) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            if (isSelected(position)) {
                holder.imageView.setImageResource(R.mipmap.gx_bj_icon);
            } else {
                holder.imageView.setImageResource(R.mipmap.wgx_bj_h_icon);
            }
        }
        holder.bookNameTv.setText("《" + userRecordList.get(position).getBookTitle() + "》");
        holder.timeTv.setText(FormatUtils.getTenDate(userRecordList.get(position).getAddtime()));
    }

    /**
     * Appends only a non-empty list; null or empty input leaves the rows as they were but still
     * triggers a full redraw. Selection is kept, and since appended rows come after the existing
     * positions, those positions stay valid.
     */
    public void addAll(List<UserRecord> list) {
        if (null != list && list.size() != 0) {
            userRecordList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps a reference to the caller's list rather than copying it, so later deletions made here
     * change that same list; null or empty input clears the current list instead.
     */
    public void setAll(List<UserRecord> list) {
        if (null != list && list.size() != 0) {
            userRecordList = list;
        } else {
            userRecordList.clear();
        }
        notifyDataSetChanged();
    }

    public List<UserRecord> getList(){
        return userRecordList;
    }

    public void clear() {
        if (null != userRecordList && userRecordList.size() != 0) {
            userRecordList.clear();
        }
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Removing a row shifts every later position down by one, so the whole selection is dropped
     * rather than left pointing at other rows.
     */
    public void remove(int postion) {
        userRecordList.remove(postion);
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Holds the row's three views, looked up once when the holder is built, and forwards clicks on
     * the whole row.
     */
    static class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView bookNameTv;
        TextView timeTv;
        ImageView imageView;
        OnItemClickListener mOnItemClickListener;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            bookNameTv = itemView.findViewById(R.id.book_name_tv);
            timeTv = itemView.findViewById(R.id.time_tv);
            imageView = itemView.findViewById(R.id.select_book_iv);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener!=null){
               // getAdapterPosition reports the row's current position, which can differ from the
               // position it was bound at, or be NO_POSITION (-1) while the row is being removed.
               mOnItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}
