/*
 * Wraps a row view and caches each child it looks up by id in a SparseArray, so the typed setters
 * that convert calls find each view once per holder. The image setters load URLs into an ImageView
 * child with Glide.
 */
package com.weltevia.reader.view.recyclerview.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weltevia.reader.view.recyclerview.glide.GlideCircleTransform;

/**
 * Row holder of BaseRecylerAdapter: finds the row's views by id once and sets them.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        View view = views.get(id);
        // A missing id is looked up again each time, since a cached null reads as absent. The
        // setters then throw NullPointerException.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public View getItemView() {
        return itemView;
    }

    public View getHolderView() {
        // Returns the same view as getItemView.
        return itemView;
    }

    /**
     * The setters cast, so a view of the wrong class throws ClassCastException.
     */
    public void setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }

    public void setTextColor(int id, int color) {
        ((TextView) getView(id)).setTextColor(color);
    }

    public void setVisible(int id, boolean visible) {
        // false uses GONE, so the view gives up its space in the layout.
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setVisible(int id, int visibility) {
        getView(id).setVisibility(visibility);
    }

    public void setImageResource(int id, int resId) {
        ((ImageView) getView(id)).setImageResource(resId);
    }

    public void setImageDrawableRes(Context context, int id, int resId) {
        ((ImageView) getView(id)).setImageDrawable(ContextCompat.getDrawable(context, resId));
    }

    /** Sets the view's background from a drawable or colour resource. */
    public void setBackgroundColorRes(int id, int resId) {
        // setBackgroundResource takes drawable and colour resource ids alike.
        getView(id).setBackgroundResource(resId);
    }

    public void setImageUrl(Context context, int id, String url) {
        // Glide.with(context) ties the load to that context's lifecycle. into replaces any earlier
        // request on the same ImageView, which matters when rows are recycled.
        Glide.with(context).load(url).into((ImageView) getView(id));
    }

    /** Loads the image, showing the placeholder while loading and on failure. */
    public void setImageUrl(Context context, int id, String url, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into((ImageView) getView(id));
    }

    public void setCircleImageUrl(Context context, int id, String url, int placeholder) {
        // Same as the placeholder form, with GlideCircleTransform applied to the loaded image.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
                .transform(new GlideCircleTransform(context)).into((ImageView) getView(id));
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }
}
