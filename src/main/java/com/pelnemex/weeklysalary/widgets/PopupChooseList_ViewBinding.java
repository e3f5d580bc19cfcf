/*
 * Connects PopupChooseList to its layout: the constructor finds each of the six views by id in the
 * given source and assigns it to the popup's matching field. unbind drops the popup reference and
 * nulls those fields. PopupChooseList.initView triggers the binding through ButterKnife.bind.
 */
package com.pelnemex.weeklysalary.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.widgets.wheel.WheelView;

public class PopupChooseList_ViewBinding implements Unbinder {
  private PopupChooseList target;

  @UiThread
  public PopupChooseList_ViewBinding(PopupChooseList target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing from source or has a different type.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", TextView.class);
    target.listMain = Utils.findRequiredViewAsType(source, R.id.list_main, "field 'listMain'", WheelView.class);
    target.panelMain = Utils.findRequiredViewAsType(source, R.id.panel_main, "field 'panelMain'", LinearLayout.class);
    target.llOutside = Utils.findRequiredViewAsType(source, R.id.ll_outside, "field 'llOutside'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopupChooseList target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.btnCancel = null;
    target.btnConfirm = null;
    target.listMain = null;
    target.panelMain = null;
    target.llOutside = null;
  }
}
