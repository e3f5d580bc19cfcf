package com.pelnemex.weeklysalary.mvp.base;

/**
 * 基类Presenter
 */
public interface MvpPresenter {
}
