/*
 * Server reply listing the employee's bank cards on top of the shared result fields.
 */
package com.pelnemex.weeklysalary.mvp.model;

import com.pelnemex.weeklysalary.mvp.Entity.EmployeeBankCardInfoDTO;

import java.util.ArrayList;

public class BankListResultBean extends BaseDmrResultBean {


    /**
     * Typed as ArrayList rather than List, so callers get the concrete type. It is null until set.
     */
    private ArrayList<EmployeeBankCardInfoDTO> data;

    public ArrayList<EmployeeBankCardInfoDTO> getData() {
        return data;
    }

    public void setData(ArrayList<EmployeeBankCardInfoDTO> data) {
        this.data = data;
    }
}
