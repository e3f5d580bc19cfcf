/*
 * Looks up the withdraw screen's nine views in a root view and stores each one in the matching
 * field of a FragmentWithdraw, then clears them again on unbind. The constructor runs on the UI
 * thread after the layout exists. unbind may run only once, because a second call finds no target
 * and throws.
 */
package com.pelnemex.weeklysalary.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnemex.weeklysalary.R;

public class FragmentWithdraw_ViewBinding implements Unbinder {
  private FragmentWithdraw target;

  @UiThread
  public FragmentWithdraw_ViewBinding(FragmentWithdraw target, View source) {
    this.target = target;

    // Each lookup needs the id to exist in source with the given view class. The quoted field text
    // is what the library reports when a lookup fails.
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.tvHeaderTxt = Utils.findRequiredViewAsType(source, R.id.tv_header_txt, "field 'tvHeaderTxt'", TextView.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.btnApply = Utils.findRequiredViewAsType(source, R.id.btn_apply, "field 'btnApply'", Button.class);
    target.tvHelp = Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'tvHelp'", TextView.class);
    target.rlHelp = Utils.findRequiredViewAsType(source, R.id.rl_help, "field 'rlHelp'", RelativeLayout.class);
    target.tvHistory = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'tvHistory'", TextView.class);
    target.llRecord = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'llRecord'", LinearLayout.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentWithdraw target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are nulled, so a repeated unbind hits the check
    // above. Nulling the fields lets the fragment release its views once its layout is gone.
    this.target = null;

    target.rl_back = null;
    target.tvHeaderTxt = null;
    target.etAccount = null;
    target.btnApply = null;
    target.tvHelp = null;
    target.rlHelp = null;
    target.tvHistory = null;
    target.llRecord = null;
    target.tvBalance = null;
  }
}
