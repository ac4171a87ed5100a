/*
 * Binds the views of BookDetailActivity's layout to the activity's fields with ButterKnife and
 * clears them again. The constructor looks up each id under a root view and writes the result
 * straight into the activity's package-visible fields. unbind nulls those same fields so the views
 * can be released. The activity's content view must be set before binding, and each binding can be
 * unbound only once.
 */
package com.weltevia.reader.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltevia.reader.R;
import com.weltevia.reader.view.tagview.TagListView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BookDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; null afterwards marks the binding as cleared.
   */
  private BookDetailActivity target;

  /**
   * Searches from the window's decor view, so it finds the views only after setContentView has
   * run.
   */
  @UiThread
  public BookDetailActivity_ViewBinding(BookDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookDetailActivity_ViewBinding(BookDetailActivity target, View source) {
    // Each required lookup throws if its id is missing or the view has another type. A layout that
    // lacks any of these nineteen ids therefore fails here rather than at first use.
    this.target = target;

    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.bookCover = Utils.findRequiredViewAsType(source, R.id.book_cover, "field 'bookCover'", ImageView.class);
    // Field names don't always follow the ids: tv_title fills tvBookTitle, tv_title2 fills
    // tvTitle, and tabLayout fills magicIndicator.
    target.tvBookTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvBookTitle'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle'", TextView.class);
    target.tagListView = Utils.findRequiredViewAsType(source, R.id.tag_list_view, "field 'tagListView'", TagListView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", TextView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.ivMore, "field 'ivMore'", ImageView.class);
    target.textCollect = Utils.findRequiredViewAsType(source, R.id.text_collect, "field 'textCollect'", TextView.class);
    // btnCollect, btn_reward, errorView and vipTipLayout are bound as plain View, so any view type
    // is accepted for them; btn_reward comes from the id text_reward.
    target.btnCollect = Utils.findRequiredView(source, R.id.btn_collect, "field 'btnCollect'");
    target.btn_reward = Utils.findRequiredView(source, R.id.text_reward, "field 'btn_reward'");
    target.btnReader = Utils.findRequiredViewAsType(source, R.id.btn_reader, "field 'btnReader'", TextView.class);
    target.ivBookSrc = Utils.findRequiredViewAsType(source, R.id.ivBookSrc, "field 'ivBookSrc'", ImageView.class);
    target.errorView = Utils.findRequiredView(source, R.id.error_view, "field 'errorView'");
    target.vipTipLayout = Utils.findRequiredView(source, R.id.vip_tip_layout, "field 'vipTipLayout'");
    target.txVipTip = Utils.findRequiredViewAsType(source, R.id.tx_vip_tip, "field 'txVipTip'", TextView.class);
    target.vipTip = Utils.findRequiredViewAsType(source, R.id.vip_tip, "field 'vipTip'", TextView.class);
    target.imgAds = Utils.findRequiredViewAsType(source, R.id.img_ads, "field 'imgAds'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the binding stops holding the activity.
    this.target = null;

    target.appBarLayout = null;
    target.bookCover = null;
    target.tvBookTitle = null;
    target.tvTitle = null;
    target.tagListView = null;
    target.magicIndicator = null;
    target.viewPager = null;
    target.btnBack = null;
    target.ivMore = null;
    target.textCollect = null;
    target.btnCollect = null;
    target.btn_reward = null;
    target.btnReader = null;
    target.ivBookSrc = null;
    target.errorView = null;
    target.vipTipLayout = null;
    target.txVipTip = null;
    target.vipTip = null;
    target.imgAds = null;
  }
}
