/*
 * Binds and releases salaryFragmentNoticeList's view fields. The constructor looks up each field's
 * view in source by id and casts it, and unbind sets those fields back to null.
 */
package com.pelnemex.weeklysalary.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnemex.weeklysalary.R;

public class salaryFragmentNoticeList_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private salaryFragmentNoticeList target;

    @UiThread
    public salaryFragmentNoticeList_ViewBinding(salaryFragmentNoticeList target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type, and
        // the quoted string names the field in that error. refresh_layout is found under
        // R.id.ll_refresh.
        target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
        target.tv_header_txt = Utils.findRequiredViewAsType(source, R.id.tv_header_txt, "field 'tv_header_txt'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.ll_refresh, "field 'refresh_layout'", SwipeRefreshLayout.class);
    }

    /**
     * Subclasses that override this must call super.
     */
    @Override
    @CallSuper
    public void unbind() {
        salaryFragmentNoticeList target = this.target;
        // A second unbind throws, because the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the bindings count as released even while the
        // nulling below runs.
        this.target = null;

        target.rl_back = null;
        target.tv_header_txt = null;
        target.recyclerView = null;
        target.ll_empty = null;
        target.scrollView = null;
        target.refresh_layout = null;
    }
}
