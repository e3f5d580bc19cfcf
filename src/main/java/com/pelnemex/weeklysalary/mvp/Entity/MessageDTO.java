package com.pelnemex.weeklysalary.mvp.Entity;

/**
 * One message; createTime is kept as text as received.
 */
public class MessageDTO {
    private String title;
    private String content;
    /**
     * Kept as the raw text; this class does no date parsing.
     */
    private String createTime;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
