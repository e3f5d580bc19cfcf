/*
 * Reports the list position of the project row whose apply was tapped.
 */
package com.pelnemex.weeklysalary.utillibs;

/**
 * describe：项目列表的申请点击
 */
public interface OnProjectClickListener {

    void onProjectClick(int position);
}
