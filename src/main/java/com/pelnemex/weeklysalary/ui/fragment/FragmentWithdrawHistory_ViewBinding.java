/*
 * Binds FragmentWithdrawHistory's view fields. The constructor looks up each id in source with
 * findRequiredViewAsType, which fails with the given field description if a view is missing or of
 * another type. Each view found is stored into the fragment's package-visible field. unbind clears
 * the stored target first and then nulls every field the constructor set, so a second call throws
 * IllegalStateException instead of touching the fragment again.
 */
package com.pelnemex.weeklysalary.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.utillibs.SwipeRefreshView;

public class FragmentWithdrawHistory_ViewBinding implements Unbinder {
  private FragmentWithdrawHistory target;

  @UiThread
  public FragmentWithdrawHistory_ViewBinding(FragmentWithdrawHistory target, View source) {
    this.target = target;

    // Lookups run in this order, so the first missing or mistyped view stops binding and leaves
    // the later fields unset.
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.tvHeaderTxt = Utils.findRequiredViewAsType(source, R.id.tv_header_txt, "field 'tvHeaderTxt'", TextView.class);
    target.btnSelect = Utils.findRequiredViewAsType(source, R.id.btn_select, "field 'btnSelect'", Button.class);
    target.tv_start = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tv_start'", TextView.class);
    target.tv_end = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tv_end'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.mSwipeRefreshView = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mSwipeRefreshView'", SwipeRefreshView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentWithdrawHistory target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to every view bound above.
    target.rlBack = null;
    target.tvHeaderTxt = null;
    target.btnSelect = null;
    target.tv_start = null;
    target.tv_end = null;
    target.recyclerView = null;
    target.ivEmpty = null;
    target.tvEmpty = null;
    target.llEmpty = null;
    target.mSwipeRefreshView = null;
  }
}
