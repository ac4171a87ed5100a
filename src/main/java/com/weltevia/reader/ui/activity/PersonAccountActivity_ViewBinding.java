/*
 * Fills the view fields of PersonAccountActivity by looking each id up in a root view, with its
 * declared type checked, and sets them to null again on unbind. The one-argument constructor uses
 * the window's decor view, so it only works after setContentView, which
 * PersonAccountActivity.onCreate calls before ButterKnife.bind.
 */
package com.weltevia.reader.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltevia.reader.R;
import com.weltevia.reader.view.TitleLayout;

public class PersonAccountActivity_ViewBinding implements Unbinder {
  private PersonAccountActivity target;

  @UiThread
  public PersonAccountActivity_ViewBinding(PersonAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonAccountActivity_ViewBinding(PersonAccountActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the given
    // type. The quoted field name only labels that error.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleLayout.class);
    target.cartoonMneyTv = Utils.findRequiredViewAsType(source, R.id.cartoon_money_tv, "field 'cartoonMneyTv'", TextView.class);
    target.readMoneyTv = Utils.findRequiredViewAsType(source, R.id.read_money_tv, "field 'readMoneyTv'", TextView.class);
    target.payRecordRl = Utils.findRequiredViewAsType(source, R.id.pay_record_rl, "field 'payRecordRl'", RelativeLayout.class);
    target.subRecordRl = Utils.findRequiredViewAsType(source, R.id.sub_record_rl, "field 'subRecordRl'", RelativeLayout.class);
    target.rewordRecordRl = Utils.findRequiredViewAsType(source, R.id.reword_record_rl, "field 'rewordRecordRl'", RelativeLayout.class);
    target.payTv = Utils.findRequiredViewAsType(source, R.id.pay_tv, "field 'payTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonAccountActivity target = this.target;
    // Unbinding twice throws, because the target reference is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.cartoonMneyTv = null;
    target.readMoneyTv = null;
    target.payRecordRl = null;
    target.subRecordRl = null;
    target.rewordRecordRl = null;
    target.payTv = null;
  }
}
