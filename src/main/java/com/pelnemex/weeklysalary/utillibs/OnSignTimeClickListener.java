/*
 * Reports removal of the sign time at a position, or a request to add one.
 */
package com.pelnemex.weeklysalary.utillibs;

/**
 * describe：补签时间的删除和添加点击
 */
public interface OnSignTimeClickListener {

    void onSignTimeRemoveClick(int position);

    void onSignTimeAddClick();
}
