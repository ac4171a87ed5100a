/*
 * Binds DailyTasksActivity's view fields to the views in its layout, and clears them again on
 * unbind. The one-argument constructor searches the window's decor view, while the two-argument
 * form searches any view it is given. Each lookup fails when a required id is missing or has
 * another type. unbind nulls every field and the stored target, so a second call throws.
 */
package com.weltevia.reader.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltevia.reader.R;

/**
 * 描述：每日任务视图绑定
 */

public class DailyTasksActivity_ViewBinding implements Unbinder {
    private DailyTasksActivity target;

    @UiThread
    public DailyTasksActivity_ViewBinding(DailyTasksActivity target) {
        // Searches the whole window, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DailyTasksActivity_ViewBinding(DailyTasksActivity target, View source) {
        this.target = target;

        // btnUp and btnScore are looked up as plain View; the rest use their declared types.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", TextView.class);
        target.btnHelp = Utils.findRequiredViewAsType(source, R.id.btn_help, "field 'btnHelp'", TextView.class);
        target.tvUp = Utils.findRequiredViewAsType(source, R.id.tv_up, "field 'tvUp'", TextView.class);
        target.btnUp = Utils.findRequiredView(source, R.id.btn_up, "field 'btnUp'");
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
        target.btnScore = Utils.findRequiredView(source, R.id.btn_score, "field 'btnScore'");
        target.containerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'containerLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DailyTasksActivity target = this.target;
        // Because target is cleared before the fields, a repeated unbind throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mScrollView = null;
        target.btnBack = null;
        target.btnHelp = null;
        target.tvUp = null;
        target.btnUp = null;
        target.tvScore = null;
        target.btnScore = null;
        target.containerLayout = null;
    }
}
