/*
 * Finds the three views of the dismission form in a root view, by default the activity window's
 * decor view, and stores them in the activity's bound fields; unbind nulls those fields again.
 */
package com.pelnemex.weeklysalary.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnemex.weeklysalary.R;

public class AlertDimissionConfirmActivity_ViewBinding implements Unbinder {
  private AlertDimissionConfirmActivity target;

  @UiThread
  public AlertDimissionConfirmActivity_ViewBinding(AlertDimissionConfirmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlertDimissionConfirmActivity_ViewBinding(AlertDimissionConfirmActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class,
    // naming the field in the message.
    target.etDimissionReason = Utils.findRequiredViewAsType(source, R.id.et_dimissionReason, "field 'etDimissionReason'", EditText.class);
    target.btnApply = Utils.findRequiredViewAsType(source, R.id.btn_apply, "field 'btnApply'", Button.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlertDimissionConfirmActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etDimissionReason = null;
    target.btnApply = null;
    target.ivClose = null;
  }
}
