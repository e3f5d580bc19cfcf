package com.pelnemex.weeklysalary.mvp.Entity;

import com.pelnemex.weeklysalary.mvp.model.BaseDmrResultBean;

import java.util.List;

/**
 * One page of withdrawals and the total row count; list may be null when the response has none.
 */
public class WithdrawHistoryResult extends BaseDmrResultBean {
    private List<WithdrawHistroyInfoDTO> list;
    /**
     * Row count over all pages, so it can exceed the size of this page's list.
     */
    private int total;

    public List<WithdrawHistroyInfoDTO> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
