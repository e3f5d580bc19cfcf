/*
 * Callbacks that deliver the bank card list as EmployeeBankCardInfoDTO entries and the outcome of
 * unbinding a card, each with a success flag and a message.
 */
package com.pelnemex.weeklysalary.mvp.view;

import com.pelnemex.weeklysalary.mvp.Entity.EmployeeBankCardInfoDTO;
import com.pelnemex.weeklysalary.mvp.base.BaseFragmentView;

import java.util.ArrayList;

public interface IFragmentBankCard extends BaseFragmentView{
    void showBankCardResult(boolean isSuccess, String msg, ArrayList<EmployeeBankCardInfoDTO> bankCardInfoDTOs);
    void showUnbindBankCardResult(boolean isSuccess,String msg);
}
