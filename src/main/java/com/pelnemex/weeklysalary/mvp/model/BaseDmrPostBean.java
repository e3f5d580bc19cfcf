package com.pelnemex.weeklysalary.mvp.model;

/**
 * Base request body for calls made without a login: service name, timestamp and signature.
 */
public class BaseDmrPostBean {
    /**
     * All three stay null until set; this class neither fills them in nor checks their format or
     * presence.
     */
    private String service;
    private String timestamp;
    private String signature;

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
