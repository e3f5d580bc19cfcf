/*
 * Base presenter that keeps the Context it was built with and tracks visibility through the
 * LifeCycleComponent callbacks. Subclasses can read isPause, isStop and isDestory before touching
 * the view. onDestroy drops the Context, so getView returns null from then on.
 */
package com.pelnemex.weeklysalary.mvp.base;

import android.content.Context;
import android.util.Log;

import in.srain.cube.app.lifecycle.LifeCycleComponent;

public class BasePresenter implements MvpPresenter, LifeCycleComponent {
    /**
     * Expected to be a view implementation. getView only unwraps it when it implements one of the
     * two view contracts.
     */
    public Context mContext;
    public boolean isPause = false;
    public boolean isStop = false;
    public boolean isDestory = false;

    public BasePresenter(Context context) {
        this.mContext = context;
    }


    /**
     * Asks the view for its own Context. The fragment contract is checked first. A Context that
     * implements neither contract gives null, and so does a null Context after onDestroy.
     */
    public Context getView() {
        if (mContext instanceof BaseFragmentView) {
            return ((BaseFragmentView) this.mContext).getmContext();
        } else if (mContext instanceof BaseActivityVew) {
            return ((BaseActivityVew) this.mContext).getmContext();
        }

        return null;
    }

    @Override
    public void onBecomesPartiallyInvisible() {
        Log.e("ll_rr", "onBecomesPartiallyInvisible");
        // Only the fully visible callback clears this flag.
        isPause = true;
    }

    @Override
    public void onBecomesVisible() {
        Log.e("ll_rr", "onBecomesVisible");
        isPause = false;
    }

    @Override
    public void onBecomesTotallyInvisible() {
        Log.e("ll_rr", "onBecomesTotallyInvisible");
        // Cleared only by the return-from-totally-invisible callback, not by onBecomesVisible.
        isStop = true;
    }

    @Override
    public void onBecomesVisibleFromTotallyInvisible() {
        Log.e("ll_rr", "onBecomesVisibleFromTotallyInvisible");
        isStop = false;
    }

    @Override
    public void onDestroy() {
        // Never reset, so a destroyed presenter stays marked for good.
        isDestory = true;
        // Releases the Context so the presenter no longer holds the view.
        mContext = null;
    }
}
