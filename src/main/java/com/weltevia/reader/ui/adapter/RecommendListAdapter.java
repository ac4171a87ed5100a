/*
 * Shows book recommendation cards in one of several styles chosen by a string type. Every row
 * layout contains three alternative sub-layouts. convert hides all three, shows the one for the
 * current type, resizes the card through ScreenUtils with numbers specific to that style, and
 * picks a matching placeholder image. The title and latest-update text are written into every copy
 * of the title and description views, so whichever sub-layout is visible shows them.
 */
package com.weltevia.reader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.weltevia.reader.CartoonApplication;
import com.weltevia.reader.R;
import com.weltevia.reader.bean.BookInfo;
import com.weltevia.reader.utils.ScreenUtils;
import com.weltevia.reader.utils.UIHelper;
import com.weltevia.reader.view.recyclerview.adapter.BaseRecylerAdapter;
import com.weltevia.reader.view.recyclerview.adapter.BaseViewHolder;

public class RecommendListAdapter extends BaseRecylerAdapter<BookInfo> {

    /**
     * Defaults to "1" and must not be null, because convert calls equals on it. It applies to
     * every row, so it should be set before binding.
     */
    private  String type = "1";
    private Context context;

    public RecommendListAdapter(Context context) {
        super(context, R.layout.item_recommend_list_view);
        this.context = context;
    }


    public void setType(String type) {
        this.type = type;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(BaseViewHolder holder, int position) {
        BookInfo info = getItem(position);
        int defaultIcon = R.mipmap.zwt_sma_icon;
        // All three sub-layouts are hidden first, so a recycled row never keeps the layout of
        // another type.
        holder.getView(R.id.type_1_layout).setVisibility(View.GONE);
        holder.getView(R.id.type_2_layout).setVisibility(View.GONE);
        holder.getView(R.id.type_3_layout).setVisibility(View.GONE);
        if (type.equals("1")) {
            ScreenUtils.setViewLayoutParams(holder.getView(R.id.card_view), 2, UIHelper.dip2px(context, 32f),1,1);
            holder.getView(R.id.type_1_layout).setVisibility(View.VISIBLE);
            defaultIcon = R.mipmap.zwt_mid_icon;
        } else if (type.equals("2")) {
            ScreenUtils.setViewLayoutParams(holder.getView(R.id.card_view), 1, UIHelper.dip2px(context, 20f),1,2);
            holder.getView(R.id.type_2_layout).setVisibility(View.VISIBLE);
            defaultIcon = R.mipmap.zwt_big_icon;
        } else if (type.equals("3") || type.equals("4")) {
            ScreenUtils.setViewLayoutParams(holder.getView(R.id.card_view), 3, UIHelper.dip2px(context, 40f), 15, 11);
            holder.getView(R.id.type_3_layout).setVisibility(View.VISIBLE);
        } else if (type.equals("5")) {

            // Type "5" shows none of the three sub-layouts and resizes both the outer layout and
            // the card. Any type not listed here also leaves all three hidden and uses the small
            // placeholder.
            defaultIcon = R.mipmap.icon_jxjx_zwt;
            ScreenUtils.setViewLayoutParams((holder.getView(R.id.recommend_layout)), 0.7f,16,5);
            ScreenUtils.setViewLayoutParams((holder.getView(R.id.card_view)),0.7f,16,5, UIHelper.dip2px(context, 1f), UIHelper.dip2px(context, 1f), UIHelper.dip2px(context, 1f), UIHelper.dip2px(context, 1f));
        }
        holder.setImageUrl(CartoonApplication.getsInstance(), R.id.iv_icon, info.getCover(), defaultIcon);
        // The same title goes into all three title views, and the same description into all three
        // description views, so the code does not need to know which layout is visible.
        holder.setText(R.id.tv_title, info.getBookTitle());
        holder.setText(R.id.tv_title_2,info.getBookTitle());
        holder.setText(R.id.tv_title_3,info.getBookTitle());

        holder.setText(R.id.tv_desc, info.getLastUpdateTitle());
        holder.setText(R.id.tv_desc_2, info.getLastUpdateTitle());
        holder.setText(R.id.tv_desc_3, info.getLastUpdateTitle());


    }
}
