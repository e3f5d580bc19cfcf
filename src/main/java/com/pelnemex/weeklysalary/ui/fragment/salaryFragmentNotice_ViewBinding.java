/*
 * Copies views from an inflated layout into the fields of a salaryFragmentNotice and later clears
 * them. The constructor looks up twenty views by id and assigns each to the matching target field,
 * so it must run after the layout exists. unbind() then sets the same fields to null and drops the
 * target, after which the object cannot be used again.
 */
package com.pelnemex.weeklysalary.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnemex.weeklysalary.R;

/**
 * Keeps a reference to the target fragment from construction until unbind(), and uses it as a
 * marker that the bindings are still live.
 */
public class salaryFragmentNotice_ViewBinding implements Unbinder {
  private salaryFragmentNotice target;

  /**
   * Expects to be called on the UI thread with the root view that contains every id used below.
   */
  @UiThread
  public salaryFragmentNotice_ViewBinding(salaryFragmentNotice target, View source) {
    this.target = target;

    // Each call finds the view under source by id and casts it to the given class. If the view is
    // missing or has another type, the lookup fails with an exception naming the quoted field. A
    // layout without any one of these ids therefore fails here, not later through a null field.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.tv_header_txt = Utils.findRequiredViewAsType(source, R.id.tv_header_txt, "field 'tv_header_txt'", TextView.class);
    target.ll_loc = Utils.findRequiredViewAsType(source, R.id.ll_loc, "field 'll_loc'", LinearLayout.class);
    target.img_bill_notice = Utils.findRequiredViewAsType(source, R.id.img_bill_notice, "field 'img_bill_notice'", ImageView.class);
    target.txt_bill_notice_time = Utils.findRequiredViewAsType(source, R.id.txt_bill_notice_time, "field 'txt_bill_notice_time'", TextView.class);
    target.txt_bill_notice_content = Utils.findRequiredViewAsType(source, R.id.txt_bill_notice_content, "field 'txt_bill_notice_content'", TextView.class);
    target.btn_bill_notice = Utils.findRequiredViewAsType(source, R.id.btn_bill_notice, "field 'btn_bill_notice'", RelativeLayout.class);
    target.img_error_notice = Utils.findRequiredViewAsType(source, R.id.img_error_notice, "field 'img_error_notice'", ImageView.class);
    target.txt_error_notice_time = Utils.findRequiredViewAsType(source, R.id.txt_error_notice_time, "field 'txt_error_notice_time'", TextView.class);
    target.txt_error_notice_content = Utils.findRequiredViewAsType(source, R.id.txt_error_notice_content, "field 'txt_error_notice_content'", TextView.class);
    target.btn_error_notice = Utils.findRequiredViewAsType(source, R.id.btn_error_notice, "field 'btn_error_notice'", RelativeLayout.class);
    target.img_system_notice = Utils.findRequiredViewAsType(source, R.id.img_system_notice, "field 'img_system_notice'", ImageView.class);
    target.txt_system_notice_time = Utils.findRequiredViewAsType(source, R.id.txt_system_notice_time, "field 'txt_system_notice_time'", TextView.class);
    target.txt_system_notice_content = Utils.findRequiredViewAsType(source, R.id.txt_system_notice_content, "field 'txt_system_notice_content'", TextView.class);
    target.btn_system_notice = Utils.findRequiredViewAsType(source, R.id.btn_system_notice, "field 'btn_system_notice'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.img_bill_notice_red = Utils.findRequiredViewAsType(source, R.id.img_bill_notice_red, "field 'img_bill_notice_red'", ImageView.class);
    target.img_error_notice_red = Utils.findRequiredViewAsType(source, R.id.img_error_notice_red, "field 'img_error_notice_red'", ImageView.class);
    target.img_system_notice_red = Utils.findRequiredViewAsType(source, R.id.img_system_notice_red, "field 'img_system_notice_red'", ImageView.class);
  }

  /**
   * Subclasses that override this must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    salaryFragmentNotice target = this.target;
    // A second call finds target already null and throws, so the bindings can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is detached before its fields are cleared, so the check above catches any later
    // call.
    this.target = null;

    // Nulling every view field leaves the fragment holding no references to the old view tree.
    target.iv_back = null;
    target.rl_back = null;
    target.tv_header_txt = null;
    target.ll_loc = null;
    target.img_bill_notice = null;
    target.txt_bill_notice_time = null;
    target.txt_bill_notice_content = null;
    target.btn_bill_notice = null;
    target.img_error_notice = null;
    target.txt_error_notice_time = null;
    target.txt_error_notice_content = null;
    target.btn_error_notice = null;
    target.img_system_notice = null;
    target.txt_system_notice_time = null;
    target.txt_system_notice_content = null;
    target.btn_system_notice = null;
    target.scrollView = null;
    target.img_bill_notice_red = null;
    target.img_error_notice_red = null;
    target.img_system_notice_red = null;
  }
}
