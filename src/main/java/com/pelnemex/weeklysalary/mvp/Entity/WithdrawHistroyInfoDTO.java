package com.pelnemex.weeklysalary.mvp.Entity;

/**
 * One withdrawal: times and state as strings as received; amount is a boxed Double.
 */
public class WithdrawHistroyInfoDTO {
    private String withdrawTime;
    private String state;
    private String payTime;
    /**
     * Boxed, so it stays null unless the response sets it, and unboxing a null amount throws
     * NullPointerException.
     */
    private Double amount;

    public String getWithdrawTime() {
        return withdrawTime;
    }

    public String getState() {
        return state;
    }

    public String getPayTime() {
        return payTime;
    }

    public Double getAmount() {
        return amount;
    }
}
