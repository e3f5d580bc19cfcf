/*
 * Looks up eight views of a FragmentOvertime by id in the given root view and stores them in its
 * fields, then nulls the same fields in unbind. Each lookup goes through ButterKnife's
 * Utils.findRequiredViewAsType, which throws when an id is absent or the view has another class.
 * The layout must therefore hold every id with the stated type, for example a Button for
 * btn_select and btn_comfirm. Once unbind has run, the fragment must not use these fields.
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

public class FragmentOvertime_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind and is null afterwards, so it also serves as the flag that
   * rejects a second unbind.
   */
  private FragmentOvertime target;

  @UiThread
  public FragmentOvertime_ViewBinding(FragmentOvertime target, View source) {
    this.target = target;

    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.tvHeaderTxt = Utils.findRequiredViewAsType(source, R.id.tv_header_txt, "field 'tvHeaderTxt'", TextView.class);
    target.tv_start = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tv_start'", TextView.class);
    target.tv_end = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tv_end'", TextView.class);
    target.btn_select = Utils.findRequiredViewAsType(source, R.id.btn_select, "field 'btn_select'", Button.class);
    target.btn_comfirm = Utils.findRequiredViewAsType(source, R.id.btn_comfirm, "field 'btn_comfirm'", Button.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tvOvertimeStyle = Utils.findRequiredViewAsType(source, R.id.tv_overtime_style, "field 'tvOvertimeStyle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentOvertime target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so even a call that throws partway leaves the binding
    // marked as used.
    this.target = null;

    target.rl_back = null;
    target.tvHeaderTxt = null;
    target.tv_start = null;
    target.tv_end = null;
    target.btn_select = null;
    target.btn_comfirm = null;
    target.tv_number = null;
    target.tvOvertimeStyle = null;
  }
}
