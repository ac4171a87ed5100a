/*
 * Connects MyVipActivity's view fields to layout views by id. The constructor fills each field
 * from a source view, and unbind clears them again. The one-argument constructor searches the
 * activity's whole window by using its decor view. Each lookup is required, so a view missing from
 * the layout, or of the wrong type, fails binding at once rather than leaving a null field.
 */
package com.weltevia.reader.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltevia.reader.R;
import com.weltevia.reader.ui.view.SameBookView;

public class MyVipActivity_ViewBinding implements Unbinder {
  private MyVipActivity target;

  @UiThread
  public MyVipActivity_ViewBinding(MyVipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyVipActivity_ViewBinding(MyVipActivity target, View source) {
    this.target = target;

    // Each field's name is passed in only so that a failed lookup can report which field was
    // missing.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvVipState = Utils.findRequiredViewAsType(source, R.id.tv_vip_state, "field 'tvVipState'", TextView.class);
    target.tvVipDate = Utils.findRequiredViewAsType(source, R.id.tv_vip_date, "field 'tvVipDate'", TextView.class);
    target.btnVipPay = Utils.findRequiredViewAsType(source, R.id.btn_vip_pay, "field 'btnVipPay'", TextView.class);
    // vipTipLayout is found as a plain View with no type check, because the activity only changes
    // its visibility.
    target.vipTipLayout = Utils.findRequiredView(source, R.id.vip_tip_layout, "field 'vipTipLayout'");
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", TextView.class);
    target.tvVipTipTitle = Utils.findRequiredViewAsType(source, R.id.tv_vip_tip_title, "field 'tvVipTipTitle'", TextView.class);
    target.tvVipTipDesc = Utils.findRequiredViewAsType(source, R.id.tv_vip_tip_desc, "field 'tvVipTipDesc'", TextView.class);
    target.btnVipArea = Utils.findRequiredViewAsType(source, R.id.btn_vip_area, "field 'btnVipArea'", TextView.class);
    target.sameBookView = Utils.findRequiredViewAsType(source, R.id.sameBookView, "field 'sameBookView'", SameBookView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyVipActivity target = this.target;
    // Calling unbind twice throws. Clearing target first ensures the same binding cannot be
    // released again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the views, so the activity no longer holds the view tree after
    // unbinding.
    target.tvTitle = null;
    target.btnBack = null;
    target.ivHead = null;
    target.tvVipState = null;
    target.tvVipDate = null;
    target.btnVipPay = null;
    target.vipTipLayout = null;
    target.btnPay = null;
    target.tvVipTipTitle = null;
    target.tvVipTipDesc = null;
    target.btnVipArea = null;
    target.sameBookView = null;
  }
}
