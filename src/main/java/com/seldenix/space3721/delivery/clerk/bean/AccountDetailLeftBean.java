/*
 * Holds one income record, tied to an order by its code, as plain fields with getters and setters
 * and no checks. Both money values are doubles and both time values are text.
 */
package com.seldenix.space3721.delivery.clerk.bean;

/**
 * One income record (list of AccountDetailLeftFragment).
 */
public class AccountDetailLeftBean {
    private String month;//月份
    /**
     * A String, so leading zeros or letters in the code are kept.
     */
    private String orderCode;//订单编号
    private double receiptAmount;//收入金额
    private String createTime;//时间
    private double accountAmount;//账户余额

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public double getReceiptAmount() {
        return receiptAmount;
    }

    public void setReceiptAmount(double receiptAmount) {
        this.receiptAmount = receiptAmount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public double getAccountAmount() {
        return accountAmount;
    }

    public void setAccountAmount(double accountAmount) {
        this.accountAmount = accountAmount;
    }
}
