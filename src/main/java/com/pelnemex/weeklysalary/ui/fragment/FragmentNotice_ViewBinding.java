/*
 * Does the same lookup and release for FragmentNotice, this time for seven views: the constructor
 * fills each field from source by id, and unbind nulls them, after which the binder refuses a
 * second call.
 */
package com.pelnemex.weeklysalary.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnemex.weeklysalary.R;

public class FragmentNotice_ViewBinding implements Unbinder {
  private FragmentNotice target;

  @UiThread
  public FragmentNotice_ViewBinding(FragmentNotice target, View source) {
    this.target = target;

    // The field and id names differ here: txt_title takes the view whose id is tv_header_txt. A
    // missing or wrongly typed view makes the lookup throw, with this field name in the message.
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.tv_header_txt, "field 'txt_title'", TextView.class);
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.tv_comfirm = Utils.findRequiredViewAsType(source, R.id.tv_comfirm, "field 'tv_comfirm'", TextView.class);
    target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", WebView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentNotice target = this.target;
    // target is nulled before the fields, so any repeat call throws IllegalStateException instead
    // of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_title = null;
    target.rl_back = null;
    target.tv_comfirm = null;
    target.web_view = null;
    target.scrollView = null;
    target.tv_content = null;
    target.tv_date = null;
  }
}
