/*
 * Fills the twelve FragmentRegister view fields marked with @BindView from the given root view,
 * and nulls them all again in unbind. FragmentRegister.initView reaches this constructor through
 * ButterKnife.bind(this, root). Each lookup throws when an id is missing or the view has another
 * class, so the layout must contain every id, with btn_code being a TimeButton and chb_agreement a
 * CheckBox. After unbind, the fragment's null checks in onTouch and onDestroyView skip these
 * fields.
 */
package com.pelnemex.weeklysalary.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.widgets.TimeButton;

public class FragmentRegister_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; unbind reads it into a local and
   * clears it before touching any view field.
   */
  private FragmentRegister target;

  @UiThread
  public FragmentRegister_ViewBinding(FragmentRegister target, View source) {
    this.target = target;

    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.edt_name = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edt_name'", EditText.class);
    target.edt_idcard = Utils.findRequiredViewAsType(source, R.id.edt_idcard, "field 'edt_idcard'", EditText.class);
    target.edt_tel = Utils.findRequiredViewAsType(source, R.id.edt_tel, "field 'edt_tel'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.btn_code = Utils.findRequiredViewAsType(source, R.id.btn_code, "field 'btn_code'", TimeButton.class);
    target.edt_orange = Utils.findRequiredViewAsType(source, R.id.edt_orange, "field 'edt_orange'", EditText.class);
    target.btn_register = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btn_register'", Button.class);
    target.tv_login = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tv_login'", TextView.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.tv_agreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tv_agreement'", TextView.class);
    target.chb_agreement = Utils.findRequiredViewAsType(source, R.id.chb_agreement, "field 'chb_agreement'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentRegister target = this.target;
    // A second unbind finds target already null and throws IllegalStateException instead of
    // nulling the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_back = null;
    target.edt_name = null;
    target.edt_idcard = null;
    target.edt_tel = null;
    target.et_code = null;
    target.btn_code = null;
    target.edt_orange = null;
    target.btn_register = null;
    target.tv_login = null;
    target.ll_main = null;
    target.tv_agreement = null;
    target.chb_agreement = null;
  }
}
