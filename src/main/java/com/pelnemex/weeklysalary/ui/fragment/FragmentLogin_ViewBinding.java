/*
 * Looks up, by id in the given root view, each of the seven views the login fragment uses, checks
 * its type and assigns it to the matching FragmentLogin field; ButterKnife's
 * findRequiredViewAsType throws if a view is missing or has another type. unbind() nulls those
 * fields and drops the fragment reference, so a second call throws IllegalStateException.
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
import com.pelnemex.weeklysalary.widgets.TimeButton;

public class FragmentLogin_ViewBinding implements Unbinder {
  private FragmentLogin target;

  @UiThread
  public FragmentLogin_ViewBinding(FragmentLogin target, View source) {
    this.target = target;

    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.edt_tel = Utils.findRequiredViewAsType(source, R.id.edt_tel, "field 'edt_tel'", EditText.class);
    target.edt_code = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'edt_code'", EditText.class);
    target.btn_code = Utils.findRequiredViewAsType(source, R.id.btn_code, "field 'btn_code'", TimeButton.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", Button.class);
    target.tv_register = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tv_register'", TextView.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentLogin target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are nulled is what makes a repeated unbind fail at the
    // check above.
    this.target = null;

    target.rl_back = null;
    target.edt_tel = null;
    target.edt_code = null;
    target.btn_code = null;
    target.btn_login = null;
    target.tv_register = null;
    target.ll_main = null;
  }
}
