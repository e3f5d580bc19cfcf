/*
 * Binds the four views of a withdrawal-history row into the fields of
 * salaryWithdrawHistoryAdapter.ItemViewHolder by resource id, and clears them on unbind. The
 * constructor looks each view up under the row's root view. unbind nulls the fields and the stored
 * holder, so each binding can be released only once.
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

public class salaryWithdrawHistoryAdapter$ItemViewHolder_ViewBinding implements Unbinder {
	private salaryWithdrawHistoryAdapter.ItemViewHolder target;

	@UiThread
	public salaryWithdrawHistoryAdapter$ItemViewHolder_ViewBinding(salaryWithdrawHistoryAdapter.ItemViewHolder target,
			View source) {
		this.target = target;

		// findRequiredViewAsType fails with an exception naming the quoted field if the id is
		// absent or has the wrong view class.
		target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
		target.tv_withdrawTime = Utils.findRequiredViewAsType(source, R.id.tv_withdrawTime, "field 'tv_withdrawTime'",
				TextView.class);
		target.tv_payTime = Utils.findRequiredViewAsType(source, R.id.tv_payTime, "field 'tv_payTime'", TextView.class);
		target.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		salaryWithdrawHistoryAdapter.ItemViewHolder target = this.target;
		// Calling unbind after target was cleared throws rather than silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tv_amount = null;
		target.tv_withdrawTime = null;
		target.tv_payTime = null;
		target.ll_item = null;
	}
}
