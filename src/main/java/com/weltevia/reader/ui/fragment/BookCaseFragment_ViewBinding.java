/*
 * Connects BookCaseFragment's @BindView fields to the views of its inflated layout and later
 * clears them. The constructor looks up each id in the source view and casts it to the field's
 * type, failing with the quoted field name if a view is missing or of the wrong type; unbind nulls
 * the same five fields and drops the target.
 */
package com.weltevia.reader.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltevia.reader.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BookCaseFragment_ViewBinding implements Unbinder {
    private BookCaseFragment target;

    @UiThread
    public BookCaseFragment_ViewBinding(BookCaseFragment target, View source) {
        this.target = target;

        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'magicIndicator'", MagicIndicator.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.manageBookIv = Utils.findRequiredViewAsType(source, R.id.manage_book_iv, "field 'manageBookIv'", ImageView.class);
        target.bookShelfSignIv = Utils.findRequiredViewAsType(source, R.id.book_shelf_sign_iv, "field 'bookShelfSignIv'", ImageView.class);
        target.searchIv = Utils.findRequiredViewAsType(source, R.id.search_iv, "field 'searchIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookCaseFragment target = this.target;
        // A second unbind finds the target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.magicIndicator = null;
        target.viewPager = null;
        target.manageBookIv = null;
        target.bookShelfSignIv = null;
        target.searchIv = null;
    }
}
