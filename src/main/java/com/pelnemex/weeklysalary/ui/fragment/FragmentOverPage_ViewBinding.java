/*
 * Binds FragmentOverPage's six view fields to the layout by id and releases them in unbind; source
 * must contain all six ids when the constructor runs.
 */
package com.pelnemex.weeklysalary.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnemex.weeklysalary.R;

public class FragmentOverPage_ViewBinding implements Unbinder {
  private FragmentOverPage target;

  @UiThread
  public FragmentOverPage_ViewBinding(FragmentOverPage target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view is not of the requested type, and names
    // the field in the error.
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.tvHeaderTxt = Utils.findRequiredViewAsType(source, R.id.tv_header_txt, "field 'tvHeaderTxt'", TextView.class);
    target.rl_help = Utils.findRequiredViewAsType(source, R.id.rl_help, "field 'rl_help'", RelativeLayout.class);
    target.iv_empty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'iv_empty'", ImageView.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentOverPage target = this.target;
    // Because target is cleared before the fields, a repeated unbind throws instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to its views once the bindings are
    // released.
    target.rl_back = null;
    target.tvHeaderTxt = null;
    target.rl_help = null;
    target.iv_empty = null;
    target.tv_empty = null;
    target.ll_empty = null;
  }
}
