/*
 * Binds the four views of a notice-list row into the fields of
 * salaryNoticeListAdapter.ItemViewHolder by resource id, and clears them again on unbind. The
 * constructor looks each view up under the given root view. unbind nulls both the views and the
 * stored holder, so each binding can be released once.
 */
package com.pelnemex.weeklysalary.adpater;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnemex.weeklysalary.R;

public class salaryNoticeListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
	private salaryNoticeListAdapter.ItemViewHolder target;

	@UiThread
	public salaryNoticeListAdapter$ItemViewHolder_ViewBinding(salaryNoticeListAdapter.ItemViewHolder target,
			View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is missing under source or the view is not of
		// the given class. The quoted field name appears in that error message.
		target.txt_type = Utils.findRequiredViewAsType(source, R.id.txt_type, "field 'txt_type'", TextView.class);
		target.txt_time = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txt_time'", TextView.class);
		target.txt_content = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txt_content'",
				TextView.class);
		target.ll_notice = Utils.findRequiredViewAsType(source, R.id.ll_notice, "field 'll_notice'",
				LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		salaryNoticeListAdapter.ItemViewHolder target = this.target;
		// A second unbind finds target already null and throws, so a binding cannot be cleared
		// twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.txt_type = null;
		target.txt_time = null;
		target.txt_content = null;
		target.ll_notice = null;
	}
}
