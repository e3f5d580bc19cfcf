package com.pelnemex.weeklysalary.mvp.model;

/**
 * Paged withdrawal history query over a range given as two time strings.
 */
public class AccountWithdrawHistoryPostBean extends BaseDmrAuthPostBean {
    /**
     * The ints default to 0 if never set, and both time strings stay null; nothing here checks
     * them.
     */
    private int page;
    private int pageSize;
    private String startTime;
    private String endTime;

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
