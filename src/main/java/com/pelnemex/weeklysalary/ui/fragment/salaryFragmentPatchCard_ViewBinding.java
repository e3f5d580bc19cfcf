/*
 * Copies twelve views from the layout into the fields of a salaryFragmentPatchCard and nulls them
 * again on unbind. The constructor needs the inflated root containing every listed id. unbind()
 * may run once, after which the fragment holds no view references.
 */
package com.pelnemex.weeklysalary.ui.fragment;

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

/**
 * The target field doubles as the "still bound" flag checked by unbind().
 */
public class salaryFragmentPatchCard_ViewBinding implements Unbinder {
  private salaryFragmentPatchCard target;

  /**
   * Runs on the UI thread. Every id below must exist in the source tree with the stated type, or
   * the lookup throws an exception naming the field.
   */
  @UiThread
  public salaryFragmentPatchCard_ViewBinding(salaryFragmentPatchCard target, View source) {
    this.target = target;

    // The fragment's initView writes to tv_header_txt, rl_back, btn_class, btn_type, btn_time and
    // btn_confirm, so they must be bound first.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.ll_loc = Utils.findRequiredViewAsType(source, R.id.ll_loc, "field 'll_loc'", LinearLayout.class);
    target.tv_header_txt = Utils.findRequiredViewAsType(source, R.id.tv_header_txt, "field 'tv_header_txt'", TextView.class);
    target.iv_help = Utils.findRequiredViewAsType(source, R.id.iv_help, "field 'iv_help'", ImageView.class);
    target.tv_help = Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'tv_help'", TextView.class);
    target.rl_help = Utils.findRequiredViewAsType(source, R.id.rl_help, "field 'rl_help'", RelativeLayout.class);
    target.btn_type = Utils.findRequiredViewAsType(source, R.id.btn_type, "field 'btn_type'", TextView.class);
    target.btn_time = Utils.findRequiredViewAsType(source, R.id.btn_time, "field 'btn_time'", TextView.class);
    target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btn_confirm'", TextView.class);
    target.btn_class = Utils.findRequiredViewAsType(source, R.id.btn_class, "field 'btn_class'", TextView.class);
  }

  /**
   * Overrides must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    salaryFragmentPatchCard target = this.target;
    // A repeated call throws instead of silently clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields lets the destroyed view tree be released while the fragment lives on.
    target.iv_back = null;
    target.tv_back = null;
    target.rl_back = null;
    target.ll_loc = null;
    target.tv_header_txt = null;
    target.iv_help = null;
    target.tv_help = null;
    target.rl_help = null;
    target.btn_type = null;
    target.btn_time = null;
    target.btn_confirm = null;
    target.btn_class = null;
  }
}
