/*
 * A callback that delivers MessageDTO notices with a message count passed as a String, plus a
 * success flag and a message.
 */
package com.pelnemex.weeklysalary.mvp.view;

import com.pelnemex.weeklysalary.mvp.Entity.MessageDTO;
import com.pelnemex.weeklysalary.mvp.base.BaseFragmentView;

import java.util.ArrayList;

public interface IFragmentNotice extends BaseFragmentView {
    void showNoticeResult(boolean isSuccess, String msg, ArrayList<MessageDTO> messageList, String messageNumber);
}
