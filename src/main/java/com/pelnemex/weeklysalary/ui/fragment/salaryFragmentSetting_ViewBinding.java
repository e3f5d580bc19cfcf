/*
 * Copies seven views from the settings layout into the fields of a salaryFragmentSetting and nulls
 * them on unbind. The constructor needs the inflated root with every listed id. unbind() can run
 * only once.
 */
package com.pelnemex.weeklysalary.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnemex.weeklysalary.R;

public class salaryFragmentSetting_ViewBinding implements Unbinder {
  private salaryFragmentSetting target;

  /**
   * Runs on the UI thread. A missing id, or a view of the wrong type, throws an exception naming
   * the field.
   */
  @UiThread
  public salaryFragmentSetting_ViewBinding(salaryFragmentSetting target, View source) {
    this.target = target;

    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.tv_header_txt = Utils.findRequiredViewAsType(source, R.id.tv_header_txt, "field 'tv_header_txt'", TextView.class);
    target.img_note = Utils.findRequiredViewAsType(source, R.id.img_note, "field 'img_note'", ImageView.class);
    target.btn_note = Utils.findRequiredViewAsType(source, R.id.btn_note, "field 'btn_note'", RelativeLayout.class);
    target.img_exit = Utils.findRequiredViewAsType(source, R.id.img_exit, "field 'img_exit'", ImageView.class);
    // btn_exit must be bound, since the fragment toggles its visibility in initView and
    // onSupportVisible.
    target.btn_exit = Utils.findRequiredViewAsType(source, R.id.btn_exit, "field 'btn_exit'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    salaryFragmentSetting target = this.target;
    // A second unbind() throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops every reference to the old view tree.
    target.rl_back = null;
    target.tv_header_txt = null;
    target.img_note = null;
    target.btn_note = null;
    target.img_exit = null;
    target.btn_exit = null;
    target.scrollView = null;
  }
}
