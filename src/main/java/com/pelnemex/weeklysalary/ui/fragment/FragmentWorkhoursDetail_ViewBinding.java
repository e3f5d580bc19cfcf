/*
 * Looks up the twelve views of the work-hours detail screen in a root view and assigns each one to
 * the matching FragmentWorkhoursDetail field; unbind nulls them again. The constructor runs on the
 * UI thread once the layout exists, and every listed id must be present in it with the stated view
 * type.
 */
package com.pelnemex.weeklysalary.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnemex.weeklysalary.R;

public class FragmentWorkhoursDetail_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by the first unbind. A null value afterwards marks the
   * binding as spent.
   */
  private FragmentWorkhoursDetail target;

  @UiThread
  public FragmentWorkhoursDetail_ViewBinding(FragmentWorkhoursDetail target, View source) {
    this.target = target;

    // A missing id, or a view of another class, makes the lookup fail and report the quoted field
    // name. The layout and the field types must therefore stay in step.
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.tvHeaderTxt = Utils.findRequiredViewAsType(source, R.id.tv_header_txt, "field 'tvHeaderTxt'", TextView.class);
    target.tv_start = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tv_start'", TextView.class);
    target.tv_end = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tv_end'", TextView.class);
    target.btn_query = Utils.findRequiredViewAsType(source, R.id.btn_query, "field 'btn_query'", Button.class);
    target.btn_select = Utils.findRequiredViewAsType(source, R.id.btn_select, "field 'btn_select'", Button.class);
    target.tv_workhours = Utils.findRequiredViewAsType(source, R.id.tv_workhours, "field 'tv_workhours'", TextView.class);
    target.tv_overtime = Utils.findRequiredViewAsType(source, R.id.tv_overtime, "field 'tv_overtime'", TextView.class);
    target.tv_realworkhours = Utils.findRequiredViewAsType(source, R.id.tv_realworkhours, "field 'tv_realworkhours'", TextView.class);
    target.tv_workstat = Utils.findRequiredViewAsType(source, R.id.tv_workstat, "field 'tv_workstat'", TextView.class);
    target.llStatPanel = Utils.findRequiredViewAsType(source, R.id.ll_stat_panel, "field 'llStatPanel'", LinearLayout.class);
    target.tvPlatformSalaryRate = Utils.findRequiredViewAsType(source, R.id.tv_platform_salary_rate, "field 'tvPlatformSalaryRate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentWorkhoursDetail target = this.target;
    // A second unbind finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the fragment drop its references to views of a destroyed layout.
    // Code that touches these fields after unbind sees null.
    target.rl_back = null;
    target.tvHeaderTxt = null;
    target.tv_start = null;
    target.tv_end = null;
    target.btn_query = null;
    target.btn_select = null;
    target.tv_workhours = null;
    target.tv_overtime = null;
    target.tv_realworkhours = null;
    target.tv_workstat = null;
    target.llStatPanel = null;
    target.tvPlatformSalaryRate = null;
  }
}
