/*
 * Server reply with the employee's employment details: dimission state, factory, labour company,
 * entry time and real name. These sit on top of the shared result fields. Each value is a string
 * that is stored and returned as is, with no parsing.
 */
package com.pelnemex.weeklysalary.mvp.Entity;

import com.pelnemex.weeklysalary.mvp.model.BaseDmrResultBean;

public class EmployeeCompanyInfoResult extends BaseDmrResultBean {
    /**
     * A string state rather than a boolean or enum, so callers compare the exact value the server
     * sends.
     */
    String dimissionState;
    String factoryName;
    String labourCompanyName;
    /**
     * Left unparsed. Any date logic must parse it first.
     */
    String entryTime;
    String realName;

    public String getDimissionState() {
        return dimissionState;
    }

    public void setDimissionState(String dimissionState) {
        this.dimissionState = dimissionState;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public String getLabourCompanyName() {
        return labourCompanyName;
    }

    public void setLabourCompanyName(String labourCompanyName) {
        this.labourCompanyName = labourCompanyName;
    }

    public String getEntryTime() {
        return entryTime;
    }

    public void setEntryTime(String entryTime) {
        this.entryTime = entryTime;
    }
}
