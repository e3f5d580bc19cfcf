package com.pelnemex.weeklysalary.mvp.base;

/**
 * Model基类
 */
public interface MvpModel {
}
