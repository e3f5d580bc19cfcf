/*
 * Holds page, page size and message type exactly as the caller sets them, with no bounds checks.
 */
package com.pelnemex.weeklysalary.mvp.model;

/**
 * Paged message query for one message type.
 */
public class MessagePostBean extends BaseDmrAuthPostBean {
    /**
     * Primitive ints, so an unset page or pageSize is sent as 0; an unset type stays null.
     */
    private int page;
    private int pageSize;
    private String type;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
