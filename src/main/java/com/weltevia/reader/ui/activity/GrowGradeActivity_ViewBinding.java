/*
 * Wires thirteen views of the grade screen into fields of a GrowGradeActivity and later clears
 * them. The constructor looks each view up by id under a root view and casts it to the field's
 * type; ButterKnife's required lookup fails with an exception if an id is missing. unbind nulls
 * the stored target first and then every field, so each binding can be cleared only once.
 */
package com.weltevia.reader.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltevia.reader.R;
import com.weltevia.reader.view.recyclerview.MeasureRecyclerView;

public class GrowGradeActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null; a null here means the bindings are already cleared.
   */
  private GrowGradeActivity target;

  @UiThread
  public GrowGradeActivity_ViewBinding(GrowGradeActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GrowGradeActivity_ViewBinding(GrowGradeActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the exception message when the id is missing or the
    // view has a different type.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", TextView.class);
    target.btnHelp = Utils.findRequiredViewAsType(source, R.id.btn_help, "field 'btnHelp'", TextView.class);
    target.avatarImage = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatarImage'", ImageView.class);
    target.avatarVipIv = Utils.findRequiredViewAsType(source, R.id.avatar_vip_iv, "field 'avatarVipIv'", ImageView.class);
    target.textGrade = Utils.findRequiredViewAsType(source, R.id.text_grade, "field 'textGrade'", TextView.class);
    target.btnMakeTasks = Utils.findRequiredViewAsType(source, R.id.btn_make_tasks, "field 'btnMakeTasks'", TextView.class);
    target.textCurrentGrade = Utils.findRequiredViewAsType(source, R.id.text_current_grade, "field 'textCurrentGrade'", TextView.class);
    target.textNextGrade = Utils.findRequiredViewAsType(source, R.id.text_next_grade, "field 'textNextGrade'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.textGrowValue = Utils.findRequiredViewAsType(source, R.id.text_grow_value, "field 'textGrowValue'", TextView.class);
    target.textGrowState = Utils.findRequiredViewAsType(source, R.id.text_grow_state, "field 'textGrowState'", TextView.class);
    target.btnVip = Utils.findRequiredViewAsType(source, R.id.btn_vip, "field 'btnVip'", TextView.class);
    // The layout must declare this view as a MeasureRecyclerView, or the cast check fails.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", MeasureRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrowGradeActivity target = this.target;
    // A second unbind call ends here, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views.
    target.btnBack = null;
    target.btnHelp = null;
    target.avatarImage = null;
    target.avatarVipIv = null;
    target.textGrade = null;
    target.btnMakeTasks = null;
    target.textCurrentGrade = null;
    target.textNextGrade = null;
    target.progressBar = null;
    target.textGrowValue = null;
    target.textGrowState = null;
    target.btnVip = null;
    target.recyclerView = null;
  }
}
