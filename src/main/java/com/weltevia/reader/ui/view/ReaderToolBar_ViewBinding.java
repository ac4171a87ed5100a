/*
 * Wires the views of a ReaderToolBar to its fields by layout id and later clears them again. The
 * constructor looks each view up once under a root view and stores it in the target's fields.
 * unbind then drops the target and nulls every field the constructor set. The two calls must run
 * in that order, and unbind only once.
 */
package com.weltevia.reader.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltevia.reader.R;

public class ReaderToolBar_ViewBinding implements Unbinder {
  private ReaderToolBar target;

  @UiThread
  public ReaderToolBar_ViewBinding(ReaderToolBar target) {
    // With no separate root, the toolbar itself is the view tree searched for each id.
    this(target, target);
  }

  @UiThread
  public ReaderToolBar_ViewBinding(ReaderToolBar target, View source) {
    this.target = target;

    // A missing id under the root throws an exception whose message names the field. Views that
    // need no cast use findRequiredView; the rest are cast to the class given.
    target.mTopToolBar = Utils.findRequiredView(source, R.id.top_tool_bar, "field 'mTopToolBar'");
    target.mBottomToolBar = Utils.findRequiredViewAsType(source, R.id.bottom_tool_bar, "field 'mBottomToolBar'", LinearLayout.class);
    target.mSeekBarLayout = Utils.findRequiredViewAsType(source, R.id.seek_bar_layout, "field 'mSeekBarLayout'", LinearLayout.class);
    target.bottomLayoutLine = Utils.findRequiredView(source, R.id.bottom_layout_line, "field 'bottomLayoutLine'");
    target.bottomMenuLayout = Utils.findRequiredViewAsType(source, R.id.bottom_menu_layout, "field 'bottomMenuLayout'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvChapterTips = Utils.findRequiredViewAsType(source, R.id.tv_chapter_tips, "field 'tvChapterTips'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
    target.btnCollect = Utils.findRequiredViewAsType(source, R.id.btn_collect, "field 'btnCollect'", ImageView.class);
    target.btnTheme = Utils.findRequiredViewAsType(source, R.id.btn_theme, "field 'btnTheme'", ImageView.class);
    target.btnLandscape = Utils.findRequiredViewAsType(source, R.id.btn_landscape, "field 'btnLandscape'", ImageView.class);
    target.bookCatalogView = Utils.findRequiredViewAsType(source, R.id.catalog_layout, "field 'bookCatalogView'", BookCatalogView.class);
    target.viewNight = Utils.findRequiredView(source, R.id.view_night, "field 'viewNight'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ReaderToolBar target = this.target;
    // The target is cleared before the fields, so a second unbind finds null and throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the toolbar drop its references to the bound views.
    target.mTopToolBar = null;
    target.mBottomToolBar = null;
    target.mSeekBarLayout = null;
    target.bottomLayoutLine = null;
    target.bottomMenuLayout = null;
    target.tvTitle = null;
    target.tvChapterTips = null;
    target.seekBar = null;
    target.btnCollect = null;
    target.btnTheme = null;
    target.btnLandscape = null;
    target.bookCatalogView = null;
    target.viewNight = null;
  }
}
