package com.pelnemex.weeklysalary.mvp.Entity;

import com.pelnemex.weeklysalary.mvp.model.BaseDmrResultBean;

/**
 * Sign-up result, same shape as LoginResult; employeeInfo may be null.
 */
public class RegisterResult extends BaseDmrResultBean {
    private String token;
    private EmployeeInfoDTO employeeInfo;

    public String getToken() {
        return token;
    }

    public EmployeeInfoDTO getEmployeeInfo() {
        return employeeInfo;
    }
}
