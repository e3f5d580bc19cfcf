/*
 * Butter Knife view binding for FragmentIndex. The constructor looks up each annotated view by its
 * id in the given root view, casts it to the field's declared type and stores it on the fragment.
 * unbind() then sets every one of those fields back to null and detaches the fragment, so the
 * fragment keeps no references to views that have been torn down. Bindings are used once: create,
 * then unbind a single time.
 */
package com.pelnemex.weeklysalary.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.widgets.UpdateTimeTextView;

public class FragmentIndex_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() uses the null value to tell that the
   * bindings are already cleared.
   */
  private FragmentIndex target;

  @UiThread
  public FragmentIndex_ViewBinding(FragmentIndex target, View source) {
    this.target = target;

    target.ll_net_error = Utils.findRequiredViewAsType(source, R.id.ll_net_error, "field 'll_net_error'", LinearLayout.class);
    target.draweeView = Utils.findRequiredViewAsType(source, R.id.draweeView, "field 'draweeView'", SimpleDraweeView.class);
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rl_search = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rl_search'", RelativeLayout.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", SwipeRefreshLayout.class);
    target.ll_hours = Utils.findRequiredViewAsType(source, R.id.ll_hours, "field 'll_hours'", LinearLayout.class);
    target.ll_relations = Utils.findRequiredViewAsType(source, R.id.ll_relations, "field 'll_relations'", LinearLayout.class);
    target.ll_bank = Utils.findRequiredViewAsType(source, R.id.ll_bank, "field 'll_bank'", LinearLayout.class);
    target.ll_setting = Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'll_setting'", LinearLayout.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.rl_sign = Utils.findRequiredViewAsType(source, R.id.rl_sign, "field 'rl_sign'", RelativeLayout.class);
    target.tv_sign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tv_sign'", TextView.class);
    target.tv_patch_sign = Utils.findRequiredViewAsType(source, R.id.tv_patch_sign, "field 'tv_patch_sign'", TextView.class);
    target.ll_location = Utils.findRequiredViewAsType(source, R.id.ll_location, "field 'll_location'", LinearLayout.class);
    target.tv_location_tips = Utils.findRequiredViewAsType(source, R.id.tv_location_tips, "field 'tv_location_tips'", TextView.class);
    target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_weeksalary_total_tips = Utils.findRequiredViewAsType(source, R.id.tv_weeksalary_total_tips, "field 'tv_weeksalary_total_tips'", TextView.class);
    target.tv_weeksalary_total = Utils.findRequiredViewAsType(source, R.id.tv_weeksalary_total, "field 'tv_weeksalary_total'", TextView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.tv_re_location = Utils.findRequiredViewAsType(source, R.id.tv_re_location, "field 'tv_re_location'", TextView.class);
    target.btn_cash = Utils.findRequiredViewAsType(source, R.id.btn_cash, "field 'btn_cash'", Button.class);
    target.tv_overtime_sign = Utils.findRequiredViewAsType(source, R.id.tv_overtime_sign, "field 'tv_overtime_sign'", TextView.class);
    target.img_notice_red = Utils.findRequiredViewAsType(source, R.id.img_notice_red, "field 'img_notice_red'", ImageView.class);
    // The view is bound as the project's own UpdateTimeTextView type, so the layout element with
    // this id must be that widget or a subclass of it.
    target.up_time = Utils.findRequiredViewAsType(source, R.id.up_time, "field 'up_time'", UpdateTimeTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentIndex target = this.target;
    // A second call to unbind() fails fast with this exception instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The shared reference is cleared before any fields are nulled, so that a repeated call hits
    // the check above.
    this.target = null;

    // The fields are nulled in the same order they were bound. Any new binding added to the
    // constructor needs a matching line here, or the fragment will keep holding that view.
    target.ll_net_error = null;
    target.draweeView = null;
    target.rl_back = null;
    target.tv_title = null;
    target.rl_search = null;
    target.refresh_layout = null;
    target.ll_hours = null;
    target.ll_relations = null;
    target.ll_bank = null;
    target.ll_setting = null;
    target.tv_time = null;
    target.rl_sign = null;
    target.tv_sign = null;
    target.tv_patch_sign = null;
    target.ll_location = null;
    target.tv_location_tips = null;
    target.tv_location = null;
    target.tv_nickname = null;
    target.tv_weeksalary_total_tips = null;
    target.tv_weeksalary_total = null;
    target.tv_tips = null;
    target.tv_re_location = null;
    target.btn_cash = null;
    target.tv_overtime_sign = null;
    target.img_notice_red = null;
    target.up_time = null;
  }
}
