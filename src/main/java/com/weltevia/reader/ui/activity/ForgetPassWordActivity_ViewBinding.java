/*
 * Butter Knife binding for ForgetPassWordActivity. The constructor fills each @BindView field by
 * looking up its id under a source view, and unbind sets them all back to null.
 * findRequiredViewAsType throws if a view is missing or has the wrong type, and the error message
 * names the field.
 */
package com.weltevia.reader.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltevia.reader.R;

public class ForgetPassWordActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private ForgetPassWordActivity target;

  @UiThread
  public ForgetPassWordActivity_ViewBinding(ForgetPassWordActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPassWordActivity_ViewBinding(ForgetPassWordActivity target, View source) {
    this.target = target;

    // Writes straight into the activity's fields, which is why they have package access there.
    target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
    target.phoneIconIv = Utils.findRequiredViewAsType(source, R.id.phone_icon_iv, "field 'phoneIconIv'", ImageView.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    target.phoneNumClearIv = Utils.findRequiredViewAsType(source, R.id.phone_num_clear_iv, "field 'phoneNumClearIv'", ImageView.class);
    target.getVerifyCodeTv = Utils.findRequiredViewAsType(source, R.id.get_verify_code_tv, "field 'getVerifyCodeTv'", TextView.class);
    target.verifyCodeIconIv = Utils.findRequiredViewAsType(source, R.id.verify_code_icon_iv, "field 'verifyCodeIconIv'", ImageView.class);
    target.verifyCodeEt = Utils.findRequiredViewAsType(source, R.id.verify_code_et, "field 'verifyCodeEt'", EditText.class);
    target.verifyCodeClearIv = Utils.findRequiredViewAsType(source, R.id.verify_code_clear_iv, "field 'verifyCodeClearIv'", ImageView.class);
    target.pwIconIv = Utils.findRequiredViewAsType(source, R.id.pw_icon_iv, "field 'pwIconIv'", ImageView.class);
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'passwordEt'", EditText.class);
    target.pwClearIv = Utils.findRequiredViewAsType(source, R.id.pw_clear_iv, "field 'pwClearIv'", ImageView.class);
    target.confirmTv = Utils.findRequiredViewAsType(source, R.id.confirm_tv, "field 'confirmTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPassWordActivity target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references means the activity no longer holds these views after unbind.
    target.backIv = null;
    target.phoneIconIv = null;
    target.phoneEt = null;
    target.phoneNumClearIv = null;
    target.getVerifyCodeTv = null;
    target.verifyCodeIconIv = null;
    target.verifyCodeEt = null;
    target.verifyCodeClearIv = null;
    target.pwIconIv = null;
    target.passwordEt = null;
    target.pwClearIv = null;
    target.confirmTv = null;
  }
}
