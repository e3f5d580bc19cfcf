package com.pelnemex.weeklysalary.mvp.model;

import com.pelnemex.weeklysalary.mvp.Entity.MessageDTO;

import java.util.ArrayList;

/**
 * One page of messages; list may be null when the response has none.
 */
public class MessageResultBean extends BaseDmrResultBean {
    /**
     * Check for null before iterating; an absent list is not replaced by an empty one.
     */
    private ArrayList<MessageDTO> list;

    public ArrayList<MessageDTO> getList() {
        return list;
    }
}
