/*
 * Shows featured book entries with a cover, title, push date and description, plus footer rows
 * that use a second layout. Each item's own type field drives the view type, onCreateViewHolder
 * switches the base adapter's layout id to match, and convert fills in only the non-footer rows.
 */
package com.weltevia.reader.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.weltevia.reader.CartoonApplication;
import com.weltevia.reader.R;
import com.weltevia.reader.bean.ChoiceBookInfo;
import com.weltevia.reader.utils.ScreenUtils;
import com.weltevia.reader.utils.UIHelper;
import com.weltevia.reader.view.recyclerview.adapter.BaseRecylerAdapter;
import com.weltevia.reader.view.recyclerview.adapter.BaseViewHolder;

public class ChoiceAdapter extends BaseRecylerAdapter<ChoiceBookInfo> {
    private Context context;

    public ChoiceAdapter(Context context) {
        super(context, R.layout.item_choice_list_view);
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base class inflates from mLayoutId, so the id has to be set before super is called;
        // it stays set until the next holder is created.
        if (viewType == 0) {
            setmLayoutId(R.layout.item_choice_list_view);
        } else {
            setmLayoutId(R.layout.view_nomore_layout_2);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // An empty or missing list reports type 1, the footer type.
        return mList != null && mList.size() > 0 ? mList.get(position).getType() : 1;
    }

    @Override
    public void convert(BaseViewHolder holder, int position) {
        int type = getItemViewType(position);
        // Rows of type 1 have no fields to fill.
        if (type != 1) {
            // The cover's layout params are applied again on every bind, with 50 dp converted to
            // pixels for the current screen.
            ScreenUtils.setViewLayoutParams(holder.getView(R.id.iv_icon), 1, UIHelper.dip2px(context, 50), 178, 325);

            ChoiceBookInfo itemBean = getItem(position);
            if (itemBean != null) {
                holder.setImageUrl(CartoonApplication.getsInstance(), R.id.iv_icon, itemBean.getImg(), R.mipmap.icon_jxjx_zwt);
                holder.setText(R.id.text_title, itemBean.getTitle());
                holder.setText(R.id.text_time, itemBean.getPushDate());
                holder.setText(R.id.text_desc, itemBean.getContent());
            }
        }
    }
}
