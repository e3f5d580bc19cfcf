/*
 * Looks up the eight views in FragmentWorkhoursStat's layout by resource id, assigns each to the
 * fragment's matching field, and sets those fields back to null when unbind is called.
 */
package com.pelnemex.weeklysalary.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnemex.weeklysalary.R;

/**
 * Holds the fragment between construction and unbind; a null value marks the bindings as already
 * cleared.
 */
public class FragmentWorkhoursStat_ViewBinding implements Unbinder {
  private FragmentWorkhoursStat target;

  @UiThread
  public FragmentWorkhoursStat_ViewBinding(FragmentWorkhoursStat target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not the requested class,
    // so the layout must contain all eight ids.
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.tvHeaderTxt = Utils.findRequiredViewAsType(source, R.id.tv_header_txt, "field 'tvHeaderTxt'", TextView.class);
    target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
    target.tv_workhours = Utils.findRequiredViewAsType(source, R.id.tv_workhours, "field 'tv_workhours'", TextView.class);
    target.tv_overtime = Utils.findRequiredViewAsType(source, R.id.tv_overtime, "field 'tv_overtime'", TextView.class);
    target.tv_realworkhours = Utils.findRequiredViewAsType(source, R.id.tv_realworkhours, "field 'tv_realworkhours'", TextView.class);
    target.tv_workstat = Utils.findRequiredViewAsType(source, R.id.tv_workstat, "field 'tv_workstat'", TextView.class);
    target.btn_detail = Utils.findRequiredViewAsType(source, R.id.btn_detail, "field 'btn_detail'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentWorkhoursStat target = this.target;
    // A second call to unbind fails here rather than silently nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binder no longer holds the
    // fragment once this returns.
    this.target = null;

    // Nulling these lets the views be collected while the fragment instance itself lives on.
    target.rl_back = null;
    target.tvHeaderTxt = null;
    target.tv_day = null;
    target.tv_workhours = null;
    target.tv_overtime = null;
    target.tv_realworkhours = null;
    target.tv_workstat = null;
    target.btn_detail = null;
  }
}
