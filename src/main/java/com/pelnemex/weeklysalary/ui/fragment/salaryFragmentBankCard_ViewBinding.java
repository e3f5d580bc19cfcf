/*
 * Looks up twelve views in salaryFragmentBankCard's layout by id, assigns them to the fragment's
 * @BindView fields, and sets the fields back to null on unbind. The lookup order differs from the
 * field declaration order, which has no effect on the result.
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

public class salaryFragmentBankCard_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind checks for null to detect a repeated call.
   */
  private salaryFragmentBankCard target;

  @UiThread
  public salaryFragmentBankCard_ViewBinding(salaryFragmentBankCard target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class throws, so the layout must
    // keep all these ids with these types.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.tv_header_txt = Utils.findRequiredViewAsType(source, R.id.tv_header_txt, "field 'tv_header_txt'", TextView.class);
    target.ll_loc = Utils.findRequiredViewAsType(source, R.id.ll_loc, "field 'll_loc'", LinearLayout.class);
    target.img_icon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'img_icon'", ImageView.class);
    target.txt_bank_name = Utils.findRequiredViewAsType(source, R.id.txt_bank_name, "field 'txt_bank_name'", TextView.class);
    target.btn_change = Utils.findRequiredViewAsType(source, R.id.btn_change, "field 'btn_change'", TextView.class);
    target.btn_remove = Utils.findRequiredViewAsType(source, R.id.btn_remove, "field 'btn_remove'", TextView.class);
    // The add-card button is typed as ImageView here, which must agree with the field in the
    // fragment; that fragment casts this view's layout params to LinearLayout.LayoutParams.
    target.btn_add_bank = Utils.findRequiredViewAsType(source, R.id.btn_add_bank, "field 'btn_add_bank'", ImageView.class);
    target.ll_list = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'll_list'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.panel_bank_card = Utils.findRequiredViewAsType(source, R.id.panel_bank_card, "field 'panel_bank_card'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    salaryFragmentBankCard target = this.target;
    // Calling unbind again after the bindings were cleared throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, so the binder keeps no hold on the fragment afterward.
    this.target = null;

    // Clearing the fields lets the old views be collected. Any later use of them in the fragment,
    // such as from a pending callback, would then see null.
    target.iv_back = null;
    target.rl_back = null;
    target.tv_header_txt = null;
    target.ll_loc = null;
    target.img_icon = null;
    target.txt_bank_name = null;
    target.btn_change = null;
    target.btn_remove = null;
    target.btn_add_bank = null;
    target.ll_list = null;
    target.scrollView = null;
    target.panel_bank_card = null;
  }
}
