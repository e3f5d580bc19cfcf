package com.pelnemex.weeklysalary.mvp.base;

/**
 * View基类
 */
public interface MvpView {
}
