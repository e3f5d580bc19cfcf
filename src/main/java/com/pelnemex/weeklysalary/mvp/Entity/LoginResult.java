package com.pelnemex.weeklysalary.mvp.Entity;

import com.pelnemex.weeklysalary.mvp.model.BaseDmrResultBean;

/**
 * Sign-in result: the token used as signing salt and the employee; employeeInfo may be null.
 */
public class LoginResult extends BaseDmrResultBean {
    private String token;
    private EmployeeInfoDTO employeeInfo;

    public String getToken() {
        return token;
    }

    public EmployeeInfoDTO getEmployeeInfo() {
        return employeeInfo;
    }
}
