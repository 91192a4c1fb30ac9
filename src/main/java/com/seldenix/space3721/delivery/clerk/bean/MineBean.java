/*
 * Serializable holder for a user's summary figures: the account balance, today's in and not-in
 * amounts, and a name and image string. The accessors only read and write fields.
 */
package com.seldenix.space3721.delivery.clerk.bean;

import java.io.Serializable;

public class MineBean implements Serializable {

    /**
     * accountAmount is a double here, while UserInfoBean keeps its accountAmount as a String.
     */
    private double accountAmount;
    private double todayInAmount;
    private double todayNotInAmount;
    private String userName;
    private String userImage;
    /**
     * Java serialization compares this value with the one in a stored stream, and a mismatch makes
     * reading it throw InvalidClassException.
     */
    private static final long serialVersionUID = 2L;//如果有改动,就需要加1


    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public double getTodayInAmount() {
        return todayInAmount;
    }

    public void setTodayInAmount(double todayInAmount) {
        this.todayInAmount = todayInAmount;
    }

    public double getTodayNotInAmount() {
        return todayNotInAmount;
    }

    public void setTodayNotInAmount(double todayNotInAmount) {
        this.todayNotInAmount = todayNotInAmount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public double getAccountAmount() {
        return accountAmount;
    }

    public void setAccountAmount(double accountAmount) {
        this.accountAmount = accountAmount;
    }
}
