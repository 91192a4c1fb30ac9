/*
 * Holds one withdrawal record as plain fields with getters and setters and no checks, so any field
 * may be null or zero as it arrives. Both money values are doubles and both dates are text.
 */
package com.seldenix.space3721.delivery.clerk.bean;

/**
 * One withdrawal record (list of AccountDetailFragment).
 */
public class AccountDetailBean {
    /**
     * Kept as text apart from the withdrawal time, so no date parsing happens here.
     */
    private String month;//月份
    private String aliAccount;//支付宝账号
    private double amount;//提现金额
    private String withdrawTime;//提现时间
    private double accountAmount;//账户余额

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getAliAccount() {
        return aliAccount;
    }

    public void setAliAccount(String aliAccount) {
        this.aliAccount = aliAccount;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getWithdrawTime() {
        return withdrawTime;
    }

    public void setWithdrawTime(String withdrawTime) {
        this.withdrawTime = withdrawTime;
    }

    public double getAccountAmount() {
        return accountAmount;
    }

    public void setAccountAmount(double accountAmount) {
        this.accountAmount = accountAmount;
    }
}
