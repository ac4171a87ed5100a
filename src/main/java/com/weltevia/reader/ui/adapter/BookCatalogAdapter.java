/*
 * Binds chapter catalog entries into rows that show a title, a VIP marker and a highlight for the
 * current chapter. The current chapter id is kept in cid and compared with each entry during
 * binding, so setCid redraws the list to move the highlight. getCatalogPosition looks up a
 * chapter's row by its id, and compareSort reorders the base list by each entry's order value.
 */
package com.weltevia.reader.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.weltevia.reader.R;
import com.weltevia.reader.bean.CatalogData;
import com.weltevia.reader.bean.CatalogInfo;
import com.weltevia.reader.view.recyclerview.adapter.BaseRecylerAdapter;
import com.weltevia.reader.view.recyclerview.adapter.BaseViewHolder;

import java.util.Collections;
import java.util.Comparator;

public class BookCatalogAdapter extends BaseRecylerAdapter<CatalogInfo> {
    /**
     * Starts as "0", so no row is highlighted before setCid is called unless an entry's own id is
     * also "0".
     */
    private String cid = "0";
    private CatalogData data;
    private Context context;

    public BookCatalogAdapter(Context context) {
        super(context, R.layout.item_catalog_list);
        this.context = context;
    }

    public BookCatalogAdapter(Context context, boolean isBlack) {
        // The black layout variant is chosen once, at construction, and is used for every row.
        super(context, isBlack ? R.layout.item_catalog_list_black : R.layout.item_catalog_list);
        this.context = context;
    }

    public void setData(CatalogData data) {
        this.data = data;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(BaseViewHolder holder, int position) {
        CatalogInfo itemBean = getItem(position);
        if (itemBean != null) {
            holder.setText(R.id.tv_catalog_title, itemBean.getTitle());
            holder.setVisible(R.id.iv_catalog_vip, itemBean.getIsVip() == 1);
            if (data != null) {
                // Without CatalogData the VIP icon keeps whatever image the layout or an earlier
                // bind gave it; with it, the icon depends on whether the book is monthly.
                holder.setImageResource(R.id.iv_catalog_vip, data.isBookIsMonthly() ? R.mipmap.icon_mhxq_vip : R.mipmap.ff_ml_mhxq_icon);
            }
            // Equality is checked from cid's side, so an entry with a null id is simply left
            // unselected.
            holder.getItemView().setSelected(cid.equals(itemBean.getCid()));
        }
    }

    public void setCid(String cid) {
        this.cid = cid;
        notifyDataSetChanged();
    }

    /**
     * Returns the first row whose id matches, or 0 when cid is empty, the list is empty or no row
     * matches. Example: with ids "a", "b", "c", a cid of "c" gives 2, and "z" gives 0, the same
     * result as a match on the first row.
     */
    public int getCatalogPosition(String cid) {
        int position = 0;
        if (!TextUtils.isEmpty(cid) && null != mList && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                if (cid.equals(mList.get(i).getCid())) {
                    position = i;
                    return position;
                }
            }
        }
        return position;
    }

    public void compareSort(final boolean isDescending) {
        if (null != mList && mList.size() > 0) {
            // Sorts mList in place by getOrders(). isDescending true gives descending order.
            // Unboxing through compareTo requires every order to be non-null.
            Collections.sort(mList, new Comparator<CatalogInfo>() {
                @Override
                public int compare(CatalogInfo lhs, CatalogInfo rhs) {
                    Integer lhsOrder = lhs.getOrders();
                    Integer rhsOrder = rhs.getOrders();
                    int flag;
                    if (isDescending) {
                        flag = rhsOrder.compareTo(lhsOrder);
                    } else {
                        flag = lhsOrder.compareTo(rhsOrder);
                    }
                    return flag;
                }
            });
            notifyDataSetChanged();
        }
    }
}
