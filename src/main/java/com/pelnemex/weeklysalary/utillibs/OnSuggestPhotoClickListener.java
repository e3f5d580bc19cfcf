/*
 * Reports the list position of the feedback photo to delete.
 */
package com.pelnemex.weeklysalary.utillibs;

/**
 * describe：意见反馈图片的删除点击
 */
public interface OnSuggestPhotoClickListener {

    void onSuggestPhotoDelete(int position);
}
