/*
 * The constructor takes the target and its root view and assigns the three fields at once. unbind
 * later sets them to null and drops the target reference, so the binding holds no view after
 * unbind.
 */
package com.pelnemex.weeklysalary.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnemex.weeklysalary.R;

/**
 * Binds the "important notes" layout views into salaryFragmentNote's fields. Each id is required
 * with a matching type.
 */
public class salaryFragmentNote_ViewBinding implements Unbinder {
  private salaryFragmentNote target;

  @UiThread
  public salaryFragmentNote_ViewBinding(salaryFragmentNote target, View source) {
    this.target = target;

    // The quoted field name appears in the exception thrown when the id is missing or the view has
    // another type.
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.tv_header_txt = Utils.findRequiredViewAsType(source, R.id.tv_header_txt, "field 'tv_header_txt'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    salaryFragmentNote target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding keeps no reference to the fragment once unbind
    // returns.
    this.target = null;

    target.rl_back = null;
    target.tv_header_txt = null;
    target.scrollView = null;
  }
}
