/*
 * Connects FragmentNoticeDetail's view fields to the views in its layout and releases them again.
 * The constructor looks each one up by id in source, and unbind nulls them all and forgets the
 * target, so it can succeed only once.
 */
package com.pelnemex.weeklysalary.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnemex.weeklysalary.R;

public class FragmentNoticeDetail_ViewBinding implements Unbinder {
  private FragmentNoticeDetail target;

  @UiThread
  public FragmentNoticeDetail_ViewBinding(FragmentNoticeDetail target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has a different
    // type; the quoted field name goes into that error message.
    target.tv_header_txt = Utils.findRequiredViewAsType(source, R.id.tv_header_txt, "field 'tv_header_txt'", TextView.class);
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", WebView.class);
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentNoticeDetail target = this.target;
    // The reference is cleared before the fields, so a second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_header_txt = null;
    target.rlBack = null;
    target.tv_content = null;
    target.tv_time = null;
    target.web_view = null;
    target.rl_content = null;
  }
}
