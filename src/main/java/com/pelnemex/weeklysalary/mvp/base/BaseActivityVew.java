/*
 * Contract an activity implements so presenters can show and close a loading dialog, get a
 * Context, navigate, register for lifecycle callbacks and drop subscriptions.
 */
package com.pelnemex.weeklysalary.mvp.base;

import android.content.Context;

import rx.Subscription;

/**
 * Activity的view
 */
public interface BaseActivityVew extends MvpView{
    void showLoadDialog(String msg);

    void closeLoadDialog();

    Context getmContext();

    void intent(final Class target, boolean isfinish);

    void addLifeCircle(MvpPresenter presenter);

    void unsubscribe(Subscription subscription);

    boolean isActive();
}
