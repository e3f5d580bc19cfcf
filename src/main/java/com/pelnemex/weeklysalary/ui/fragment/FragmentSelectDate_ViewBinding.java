/*
 * Looks up each annotated view in the fragment's layout by id and assigns it to the matching
 * field, throwing with the quoted field name if a required view is missing or has the wrong type.
 * unbind clears those fields and the target reference, so a second call throws
 * IllegalStateException.
 */
package com.pelnemex.weeklysalary.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnemex.weeklysalary.R;

public class FragmentSelectDate_ViewBinding implements Unbinder {
  private FragmentSelectDate target;

  @UiThread
  public FragmentSelectDate_ViewBinding(FragmentSelectDate target, View source) {
    this.target = target;

    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.rl_help = Utils.findRequiredViewAsType(source, R.id.rl_help, "field 'rl_help'", RelativeLayout.class);
    target.tvHeaderTxt = Utils.findRequiredViewAsType(source, R.id.tv_header_txt, "field 'tvHeaderTxt'", TextView.class);
    target.tv_start = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tv_start'", TextView.class);
    target.tv_end = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tv_end'", TextView.class);
    // line_left and line_right are plain View fields, so no type check is needed.
    target.line_left = Utils.findRequiredView(source, R.id.line_left, "field 'line_left'");
    target.line_right = Utils.findRequiredView(source, R.id.line_right, "field 'line_right'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSelectDate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind fails at the null check above.
    this.target = null;

    target.rl_back = null;
    target.rl_help = null;
    target.tvHeaderTxt = null;
    target.tv_start = null;
    target.tv_end = null;
    target.line_left = null;
    target.line_right = null;
  }
}
