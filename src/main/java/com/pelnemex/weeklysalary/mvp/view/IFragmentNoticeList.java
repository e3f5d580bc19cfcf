/*
 * A callback that delivers notices as a List of MessageDTO, with a success flag and message text.
 */
package com.pelnemex.weeklysalary.mvp.view;

import com.pelnemex.weeklysalary.mvp.Entity.MessageDTO;
import com.pelnemex.weeklysalary.mvp.base.BaseFragmentView;

import java.util.List;

public interface IFragmentNoticeList extends BaseFragmentView {
    void showNoticeListResult(boolean isSuccess, String msg, List<MessageDTO> messageDTOList);
}
