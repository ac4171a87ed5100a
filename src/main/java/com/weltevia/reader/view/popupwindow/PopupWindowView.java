/*
 * Builds a ListView of TextView rows from PopupWindowModel entries, puts it in a focusable
 * PopupWindow and shows it as a drop-down centred under an anchor. initView must run before
 * showPopupWindow or setPopWinListViewDivider, which use the window and list it creates. The font
 * colour, size and padding fields are read when rows are bound, so setting them before showing
 * styles every row.
 */
package com.weltevia.reader.view.popupwindow;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * A drop-down menu under an anchor view: a list of PopupWindowModel entries on the given
 * background. Tapping an entry closes the menu and tells the click listener.
 */
public class PopupWindowView {
    private final Context context;
    private PopupWindow popupWindow;
    private ListView listView;
    private List<PopupWindowModel> models;
    /**
     * Defaults are opaque dark grey text at 15sp. itemPadding starts at 10dp, converted to pixels.
     */
    private int offset, fontColor = 0xff333333, fontSize = 15, itemPadding;
    private OnPopupWindowClickListener listener;

    public PopupWindowView(Context context) {
        this.context = context;
        itemPadding = (int) (10 * context.getResources().getDisplayMetrics().density);
    }

    public void initView(int width, int height, int offset, int background, List<PopupWindowModel> models) {
        initView(width, height, offset, background, models, null);
    }

    /** offset is the gap in px between the anchor's bottom and the menu. */
    public void initView(int width, int height, int offset, int background, final List<PopupWindowModel> models,
                         PopupWindow.OnDismissListener dismissListener) {
        this.models = models;
        this.offset = offset;
        listView = new ListView(context);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return models.size();
            }

            @Override
            public Object getItem(int position) {
                return models.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Every row this adapter makes is a TextView, so a recycled row can be cast and
                // restyled.
                TextView item = convertView != null ? (TextView) convertView : new TextView(context);
                PopupWindowModel model = models.get(position);
                item.setText(model.getModelTitle());
                item.setTextColor(fontColor);
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                item.setGravity(Gravity.CENTER);
                item.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
                item.setCompoundDrawablePadding(itemPadding / 2);
                // The icon goes on the left. An icon id of 0 clears any drawable left from a
                // recycled row.
                item.setCompoundDrawablesWithIntrinsicBounds(model.getModelIcon(), 0, 0, 0);
                return item;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes the menu before telling the listener. The listener gets the model from
                // the same list the rows were drawn from.
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onPopWindowClick(position, PopupWindowView.this.models.get(position));
                }
            }
        });
        // focusable true lets the window take key events, so Back closes it. With a background
        // drawable set and outside touches allowed, a tap outside closes it too.
        popupWindow = new PopupWindow(listView, width, height, true);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, background));
        popupWindow.setOutsideTouchable(true);
        // A null listener, as from the five-argument initView, adds nothing on dismiss.
        popupWindow.setOnDismissListener(dismissListener);
    }

    public void setPopWinListViewDivider(int drawable) {
        listView.setDivider(ContextCompat.getDrawable(context, drawable));
    }

    public void setPopupWindowFontColor(int color) {
        fontColor = color;
    }

    public void setPopupWindowFontSize(int sp) {
        fontSize = sp;
    }

    public void setPopupWindowItemPadding(int px) {
        itemPadding = px;
    }

    /** Shows the menu centred below the anchor. */
    public void showPopupWindow(View anchor) {
        // The x offset centres the menu when its width was given in pixels: anchor 200 and menu
        // 300 give (200-300)/2 = -50. offset moves the menu down from the anchor's bottom.
        popupWindow.showAsDropDown(anchor, (anchor.getWidth() - popupWindow.getWidth()) / 2, offset);
    }

    public void setOnPopupWindowClickListener(OnPopupWindowClickListener listener) {
        this.listener = listener;
    }
}
