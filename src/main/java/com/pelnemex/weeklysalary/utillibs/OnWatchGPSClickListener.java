/*
 * Reports the list position of the location record to view.
 */
package com.pelnemex.weeklysalary.utillibs;

/**
 * describe：异常定位记录的查看点击
 */
public interface OnWatchGPSClickListener {

    void onWatchGPSClick(int position);
}
