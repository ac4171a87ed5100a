/*
 * Binds category entries into rows with an icon loaded from each entry's image URL and the entry's
 * class name, all using a single row layout.
 */
package com.weltevia.reader.ui.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.weltevia.reader.CartoonApplication;
import com.weltevia.reader.R;
import com.weltevia.reader.bean.CategoryInfo;
import com.weltevia.reader.view.recyclerview.adapter.BaseRecylerAdapter;
import com.weltevia.reader.view.recyclerview.adapter.BaseViewHolder;

public class CategoryListAdapter extends BaseRecylerAdapter<CategoryInfo> {
    private Activity context;

    public CategoryListAdapter(Activity context) {
        super(context, R.layout.item_category_list_view);
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(final BaseViewHolder holder, int position) {
        // Entries are read without a null check, so every position must hold an item; the image is
        // requested with the application instance as context and a mipmap resource passed
        // alongside the URL.
        CategoryInfo itemBean = getItem(position);
        holder.setImageUrl(CartoonApplication.getsInstance(), R.id.iv_icon, itemBean.getImage(), R.mipmap.zwt_tm_bj_icon);
        holder.setText(R.id.tx_title, itemBean.getClassName());
    }
}
