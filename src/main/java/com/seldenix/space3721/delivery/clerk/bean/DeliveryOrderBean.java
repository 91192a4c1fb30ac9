/*
 * Mutable data holder for one delivery order as shown in an order list: codes and ids, store and
 * contact details, three money amounts, a run of date strings, settlement and source state codes,
 * and the list of order items. Each accessor only reads or writes its field, with no validation or
 * derived value. There is no equals or hashCode, so two beans holding the same data still compare
 * unequal with equals.
 */
package com.seldenix.space3721.delivery.clerk.bean;

import java.util.List;

public class DeliveryOrderBean {

    private int id;
    private String orderCode;
    private String contactName;
    private String contactCellPhone;
    private String storeName;
    private String storeAddress;
    /**
     * The three amounts are stored independently and the class never computes transferAmount from
     * baseTransferAmount and rewardTransferAmount, so a bean with base 5.0 and reward 1.0 reports
     * whatever transferAmount was last set. In double arithmetic, adding 0.1 and 0.2 gives
     * 0.30000000000000004.
     */
    private double transferAmount;
    private double baseTransferAmount;
    private double rewardTransferAmount;
    /**
     * All dates are kept as raw Strings with no parsing or format check, so ordering or comparing
     * them is left to callers, and an unset one is null.
     */
    private String orderDate;
    private String wantDate;
    private String addressDetail;
    private String arriveBeginDate;
    private String arriveEndDate;
    private String realSendDate;
    private String acceptDate;
    private String gainDate;
    /**
     * settleState and orderSourceType are open int codes: any value is accepted, and an unset
     * field reads 0, which cannot be told apart from an explicit 0.
     */
    private int settleState;
    private List<DeliveryOrderItemBean> orderItemList;
    private String wantYearDate;
    private int orderSourceType;
    /**
     * dateWeek and wantYearDate are further Strings stored verbatim; nothing here derives them
     * from wantDate.
     */
    private String dateWeek;

    public String getDateWeek() {
        return dateWeek;
    }

    public void setDateWeek(String dateWeek) {
        this.dateWeek = dateWeek;
    }

    public int getOrderSourceType() {
        return orderSourceType;
    }

    public void setOrderSourceType(int orderSourceType) {
        this.orderSourceType = orderSourceType;
    }

    public String getWantYearDate() {
        return wantYearDate;
    }

    public void setWantYearDate(String wantYearDate) {
        this.wantYearDate = wantYearDate;
    }

    public String getAcceptDate() {
        return acceptDate;
    }

    public void setAcceptDate(String acceptDate) {
        this.acceptDate = acceptDate;
    }

    public double getRewardTransferAmount() {
        return rewardTransferAmount;
    }

    public void setRewardTransferAmount(double rewardTransferAmount) {
        this.rewardTransferAmount = rewardTransferAmount;
    }

    public String getRealSendDate() {
        return realSendDate;
    }

    public void setRealSendDate(String realSendDate) {
        this.realSendDate = realSendDate;
    }

    public int getSettleState() {
        return settleState;
    }

    public void setSettleState(int settleState) {
        this.settleState = settleState;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public double getTransferAmount() {
        return transferAmount;
    }

    public void setTransferAmount(double transferAmount) {
        this.transferAmount = transferAmount;
    }

    public double getBaseTransferAmount() {
        return baseTransferAmount;
    }

    public void setBaseTransferAmount(double baseTransferAmount) {
        this.baseTransferAmount = baseTransferAmount;
    }

    public String getArriveEndDate() {
        return arriveEndDate;
    }

    public void setArriveEndDate(String arriveEndDate) {
        this.arriveEndDate = arriveEndDate;
    }

    public String getContactCellPhone() {
        return contactCellPhone;
    }

    public void setContactCellPhone(String contactCellPhone) {
        this.contactCellPhone = contactCellPhone;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public String getArriveBeginDate() {
        return arriveBeginDate;
    }

    public void setArriveBeginDate(String arriveBeginDate) {
        this.arriveBeginDate = arriveBeginDate;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getGainDate() {
        return gainDate;
    }

    public void setGainDate(String gainDate) {
        this.gainDate = gainDate;
    }

    public String getWantDate() {
        return wantDate;
    }

    public void setWantDate(String wantDate) {
        this.wantDate = wantDate;
    }
    /**
     * Returns the same list reference that was set, not a copy, so changes made through it are
     * seen by this bean and by every other holder of that list; it is null until set.
     */
    public List<DeliveryOrderItemBean> getOrderItemList() {
        return orderItemList;
    }

    public void setOrderItemList(List<DeliveryOrderItemBean> orderItemList) {
        this.orderItemList = orderItemList;
    }

}
