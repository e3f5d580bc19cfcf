/*
 * Request with no fields of its own. Only the authenticated base fields are sent.
 */
package com.pelnemex.weeklysalary.mvp.model;

public class EmplyeeCompanyInfoPostBean extends BaseDmrAuthPostBean {

}
