/*
 * Fragment counterpart of the activity contract with the same methods. Unlike that contract, it
 * does not extend MvpView.
 */
package com.pelnemex.weeklysalary.mvp.base;

import android.content.Context;

import rx.Subscription;

/**
 * Fragment 的view
 */
public interface BaseFragmentView {

    void showLoadDialog(String msg);

    void closeLoadDialog();

    Context getmContext();

    void intent(final Class target, boolean isfinish);

    void addLifeCircle(MvpPresenter presenter);

    void unsubscribe(Subscription subscription);

    boolean isActive();
}
