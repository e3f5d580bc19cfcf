/*
 * Butter Knife view binding for FragmentLabourserviceStat. The constructor finds each of the
 * fragment's nine bound views in the given root by id and assigns it to the matching field.
 * unbind() nulls those fields and drops the fragment reference, so it can be called once only.
 */
package com.pelnemex.weeklysalary.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnemex.weeklysalary.R;

public class FragmentLabourserviceStat_ViewBinding implements Unbinder {
  private FragmentLabourserviceStat target;

  @UiThread
  public FragmentLabourserviceStat_ViewBinding(FragmentLabourserviceStat target, View source) {
    this.target = target;

    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.tvHeaderTxt = Utils.findRequiredViewAsType(source, R.id.tv_header_txt, "field 'tvHeaderTxt'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_workdate = Utils.findRequiredViewAsType(source, R.id.tv_workdate, "field 'tv_workdate'", TextView.class);
    target.tv_labourcompany = Utils.findRequiredViewAsType(source, R.id.tv_labourcompany, "field 'tv_labourcompany'", TextView.class);
    target.tv_factory = Utils.findRequiredViewAsType(source, R.id.tv_factory, "field 'tv_factory'", TextView.class);
    target.btn_apply = Utils.findRequiredViewAsType(source, R.id.btn_apply, "field 'btn_apply'", Button.class);
    target.llMainPanel = Utils.findRequiredViewAsType(source, R.id.ll_main_panel, "field 'llMainPanel'", LinearLayout.class);
    target.cvMainPanel = Utils.findRequiredViewAsType(source, R.id.cv_main_panel, "field 'cvMainPanel'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentLabourserviceStat target = this.target;
    // A second unbind() throws here, because the target has already been set to null by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_back = null;
    target.tvHeaderTxt = null;
    target.tv_name = null;
    target.tv_workdate = null;
    target.tv_labourcompany = null;
    target.tv_factory = null;
    target.btn_apply = null;
    target.llMainPanel = null;
    target.cvMainPanel = null;
  }
}
