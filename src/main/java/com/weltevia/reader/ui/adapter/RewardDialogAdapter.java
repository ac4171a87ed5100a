/*
 * Lists reward props for a dialog. Each row shows a circular icon, a name, and a price with a
 * currency suffix; when the prop is selected, the state view and the text colours are highlighted.
 * Selection is stored on each item, and reSetItemState moves it to one position and redraws the
 * list. The icon size follows the orientation requested in SettingManager.
 */
package com.weltevia.reader.ui.adapter;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltevia.reader.CartoonApplication;
import com.weltevia.reader.R;
import com.weltevia.reader.bean.RewardPropInfo;
import com.weltevia.reader.manager.SettingManager;
import com.weltevia.reader.utils.UIHelper;
import com.weltevia.reader.view.recyclerview.adapter.BaseRecylerAdapter;
import com.weltevia.reader.view.recyclerview.adapter.BaseViewHolder;

public class RewardDialogAdapter extends BaseRecylerAdapter<RewardPropInfo> {

    private Activity context;
    public RewardDialogAdapter(Activity context) {
        super(context, R.layout.item_reward_list);
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(BaseViewHolder holder, int position) {
        RewardPropInfo info = getItem(position);
        // The selected flag lives on the item, so it survives recycling and rebinding without
        // separate state in the adapter.
        holder.getView(R.id.prop_state).setSelected(info.isSelected());
        holder.setCircleImageUrl(CartoonApplication.getsInstance(),R.id.prop_icon, info.getImg(),R.mipmap.lc_default_head_avatar);
        holder.setText(R.id.prop_name, info.getName());
        ((TextView)holder.getView(R.id.prop_name)).setTextColor(context.getResources().getColor(info.isSelected()?R.color.color_F0A80D:R.color.font_qian_black));

        holder.setText(R.id.prop_price, info.getMoney() + context.getResources().getString(R.string.text_luochen_money));
        ((TextView)holder.getView(R.id.prop_price)).setTextColor(context.getResources().getColor(!info.isSelected()?R.color.color_9999999:R.color.color_F0A80D));

        // The cast requires the icon's parent to be a RelativeLayout; any other parent type would
        // make it throw.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.getView(R.id.prop_icon).getLayoutParams();
        // The icon is 80dp square when the requested orientation is portrait and 65dp otherwise.
        layoutParams.width = UIHelper.dip2px(context,isPortrait()?80:65);
        layoutParams.height = UIHelper.dip2px(context,isPortrait()?80:65);
        holder.getView(R.id.prop_icon).setLayoutParams(layoutParams);
    }

    /**
     * 当前屏幕是否为竖屏
     */
    public boolean isPortrait() {
        // Reads the orientation requested in settings, not the current configuration; any value
        // other than the portrait constant counts as not portrait.
        return (SettingManager.getInstance().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    public void reSetItemState(int position) {
        if (position < getCount()) {
            // Every item is deselected before the chosen one is set, so only the new position
            // stays selected.
            for (int i=0; i<getCount(); i++) {
                getItem(i).setSelected(false);
            }
        }
        getItem(position).setSelected(true);
        // A full refresh is used because the adapter does not track which row was selected before.
        notifyDataSetChanged();

    }


}
