package com.pelnemex.weeklysalary.mvp.Entity;

/**
 * Sign-up result, the same shape as LoginResult: the token and the employee; employeeInfo may be null.
 */
public class RegisterResult extends LoginResult {
}
