/*
 * Connects SettingActivity's annotated view fields to the views found by ID, and releases them
 * again. The one-argument constructor searches the window's decor view, while the two-argument one
 * looks up each ID in the given source view. Each lookup fails if the view is missing or of the
 * wrong type, and names the field in the error. unbind sets every field back to null and may run
 * only once.
 */
package com.weltevia.reader.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltevia.reader.R;
import com.weltevia.reader.view.TitleLayout;
import com.kyleduo.switchbutton.SwitchButton;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; it is set to null on unbind, which marks the bindings as cleared.
     */
    private SettingActivity target;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // The decor view holds all window content, so every ID in activity_setting can be found
        // under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the ID is absent or the view is not of the class given,
        // so a layout change that drops one of these views fails right at bind time.
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleLayout.class);
        target.pushSb = Utils.findRequiredViewAsType(source, R.id.push_sb, "field 'pushSb'", SwitchButton.class);
        target.cacheSizeTv = Utils.findRequiredViewAsType(source, R.id.cache_size_tv, "field 'cacheSizeTv'", TextView.class);
        target.clearCacheRl = Utils.findRequiredViewAsType(source, R.id.clear_cache_rl, "field 'clearCacheRl'", RelativeLayout.class);
        target.lastVersionTv = Utils.findRequiredViewAsType(source, R.id.last_version_tv, "field 'lastVersionTv'", TextView.class);
        target.newVersionTv = Utils.findRequiredViewAsType(source, R.id.new_version_tv, "field 'newVersionTv'", TextView.class);
        target.updateVersionRl = Utils.findRequiredViewAsType(source, R.id.update_version_rl, "field 'updateVersionRl'", RelativeLayout.class);
        target.switchLoginTv = Utils.findRequiredViewAsType(source, R.id.switch_login_tv, "field 'switchLoginTv'", TextView.class);
        target.oldVersionTv = Utils.findRequiredViewAsType(source, R.id.old_version_tv, "field 'oldVersionTv'", TextView.class);
        target.updateVersionLl = Utils.findRequiredViewAsType(source, R.id.update_version_ll, "field 'updateVersionLl'", LinearLayout.class);
        target.aboutRl = Utils.findRequiredViewAsType(source, R.id.about_rl, "field 'aboutRl'", RelativeLayout.class);
        target.cancelMonthlyRl = Utils.findRequiredViewAsType(source, R.id.cancel_monthly_rl, "field 'cancelMonthlyRl'", RelativeLayout.class);
        target.agreeRl = Utils.findRequiredViewAsType(source, R.id.agree_rl, "field 'agreeRl'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // A second call finds target already null and throws, so bindings can be cleared only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the activity drop its view references; any use of them after
        // this fails with a null reference.
        target.titleLayout = null;
        target.pushSb = null;
        target.cacheSizeTv = null;
        target.clearCacheRl = null;
        target.lastVersionTv = null;
        target.newVersionTv = null;
        target.updateVersionRl = null;
        target.switchLoginTv = null;
        target.oldVersionTv = null;
        target.updateVersionLl = null;
        target.aboutRl = null;
        target.cancelMonthlyRl = null;
        target.agreeRl = null;
    }
}
