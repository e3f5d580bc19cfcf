/*
 * Looks up each of the 23 bound views of the customer-service dialog in a root view and assigns it
 * to the matching AlertServiceActivity field, then clears those same fields on unbind. The
 * one-argument constructor uses the activity window's decor view as the root, so it has to run
 * after setContentView has inflated the layout, or the lookups fail.
 */
package com.pelnemex.weeklysalary.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnemex.weeklysalary.R;

public class AlertServiceActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the binding as cleared.
   */
  private AlertServiceActivity target;

  @UiThread
  public AlertServiceActivity_ViewBinding(AlertServiceActivity target) {
    // Delegates with the decor view as root, so lookups search the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlertServiceActivity_ViewBinding(AlertServiceActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another class, and
    // the quoted field name goes into the error message; binding stops at the first failure,
    // leaving the later fields unset.
    target.tvDtitle = Utils.findRequiredViewAsType(source, R.id.tv_dtitle, "field 'tvDtitle'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.tvWorkTime = Utils.findRequiredViewAsType(source, R.id.tv_work_time, "field 'tvWorkTime'", TextView.class);
    // Phone entries pair a text view with its row layout, and the wx entries below add an icon;
    // initData sets the text and toggles the row.
    target.tvServicePhone1 = Utils.findRequiredViewAsType(source, R.id.tv_service_phone1, "field 'tvServicePhone1'", TextView.class);
    target.llServicePhone1 = Utils.findRequiredViewAsType(source, R.id.ll_service_phone1, "field 'llServicePhone1'", LinearLayout.class);
    target.tvServicePhone2 = Utils.findRequiredViewAsType(source, R.id.tv_service_phone2, "field 'tvServicePhone2'", TextView.class);
    target.llServicePhone2 = Utils.findRequiredViewAsType(source, R.id.ll_service_phone2, "field 'llServicePhone2'", LinearLayout.class);
    target.tvServicePhone3 = Utils.findRequiredViewAsType(source, R.id.tv_service_phone3, "field 'tvServicePhone3'", TextView.class);
    target.llServicePhone3 = Utils.findRequiredViewAsType(source, R.id.ll_service_phone3, "field 'llServicePhone3'", LinearLayout.class);
    target.llServicePhone = Utils.findRequiredViewAsType(source, R.id.ll_service_phone, "field 'llServicePhone'", LinearLayout.class);
    target.ivServiceOther1 = Utils.findRequiredViewAsType(source, R.id.iv_service_other1, "field 'ivServiceOther1'", ImageView.class);
    target.tvServiceOther1 = Utils.findRequiredViewAsType(source, R.id.tv_service_other1, "field 'tvServiceOther1'", TextView.class);
    target.llServiceOther1 = Utils.findRequiredViewAsType(source, R.id.ll_service_other1, "field 'llServiceOther1'", LinearLayout.class);
    target.ivServiceOther2 = Utils.findRequiredViewAsType(source, R.id.iv_service_other2, "field 'ivServiceOther2'", ImageView.class);
    target.tvServiceOther2 = Utils.findRequiredViewAsType(source, R.id.tv_service_other2, "field 'tvServiceOther2'", TextView.class);
    target.llServiceOther2 = Utils.findRequiredViewAsType(source, R.id.ll_service_other2, "field 'llServiceOther2'", LinearLayout.class);
    target.ivServiceOther3 = Utils.findRequiredViewAsType(source, R.id.iv_service_other3, "field 'ivServiceOther3'", ImageView.class);
    target.tvServiceOther3 = Utils.findRequiredViewAsType(source, R.id.tv_service_other3, "field 'tvServiceOther3'", TextView.class);
    target.llServiceOther3 = Utils.findRequiredViewAsType(source, R.id.ll_service_other3, "field 'llServiceOther3'", LinearLayout.class);
    target.llOther = Utils.findRequiredViewAsType(source, R.id.ll_other, "field 'llOther'", LinearLayout.class);
    // tvCancel is the view whose click finishes the activity.
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
    target.llDialog = Utils.findRequiredViewAsType(source, R.id.ll_dialog, "field 'llDialog'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlertServiceActivity target = this.target;
    // A second call finds target null and throws IllegalStateException, so a binding can be
    // cleared once only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the views; code running after unbind
    // that uses them would hit a NullPointerException.
    target.tvDtitle = null;
    target.titleLayout = null;
    target.tvWorkTime = null;
    target.tvServicePhone1 = null;
    target.llServicePhone1 = null;
    target.tvServicePhone2 = null;
    target.llServicePhone2 = null;
    target.tvServicePhone3 = null;
    target.llServicePhone3 = null;
    target.llServicePhone = null;
    target.ivServiceOther1 = null;
    target.tvServiceOther1 = null;
    target.llServiceOther1 = null;
    target.ivServiceOther2 = null;
    target.tvServiceOther2 = null;
    target.llServiceOther2 = null;
    target.ivServiceOther3 = null;
    target.tvServiceOther3 = null;
    target.llServiceOther3 = null;
    target.llOther = null;
    target.tvCancel = null;
    target.bottomLayout = null;
    target.llDialog = null;
  }
}
