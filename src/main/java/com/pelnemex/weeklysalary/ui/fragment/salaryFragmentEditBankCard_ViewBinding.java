/*
 * Connects the fragment's view fields to the views of an inflated layout, and clears them again.
 * The constructor looks up each id in source and casts the view to the field's type;
 * Utils.findRequiredViewAsType fails when a required view is absent or of the wrong type. unbind
 * nulls all thirteen fields and drops the target reference.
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
import com.pelnemex.weeklysalary.widgets.ClearableEditText;

public class salaryFragmentEditBankCard_ViewBinding implements Unbinder {
  private salaryFragmentEditBankCard target;

  @UiThread
  public salaryFragmentEditBankCard_ViewBinding(salaryFragmentEditBankCard target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.tv_header_txt = Utils.findRequiredViewAsType(source, R.id.tv_header_txt, "field 'tv_header_txt'", TextView.class);
    target.ll_loc = Utils.findRequiredViewAsType(source, R.id.ll_loc, "field 'll_loc'", LinearLayout.class);
    target.edt_card_num = Utils.findRequiredViewAsType(source, R.id.edt_card_num, "field 'edt_card_num'", ClearableEditText.class);
    target.edt_phone_num = Utils.findRequiredViewAsType(source, R.id.edt_phone_num, "field 'edt_phone_num'", ClearableEditText.class);
    target.ll_list = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'll_list'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.panel_main = Utils.findRequiredViewAsType(source, R.id.panel_main, "field 'panel_main'", LinearLayout.class);
    target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btn_confirm'", TextView.class);
    target.txt_username = Utils.findRequiredViewAsType(source, R.id.txt_username, "field 'txt_username'", TextView.class);
    target.txt_id_card = Utils.findRequiredViewAsType(source, R.id.txt_id_card, "field 'txt_id_card'", TextView.class);
    target.txt_bank = Utils.findRequiredViewAsType(source, R.id.txt_bank, "field 'txt_bank'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    salaryFragmentEditBankCard target = this.target;
    // unbind may be called only once: the first call clears target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so that views are not reached through the fragment after the view is
    // destroyed.
    target.iv_back = null;
    target.rl_back = null;
    target.tv_header_txt = null;
    target.ll_loc = null;
    target.edt_card_num = null;
    target.edt_phone_num = null;
    target.ll_list = null;
    target.scrollView = null;
    target.panel_main = null;
    target.btn_confirm = null;
    target.txt_username = null;
    target.txt_id_card = null;
    target.txt_bank = null;
  }
}
