/*
 * Carries one order of the clerk's lists through plain getters and setters: its id, state, store,
 * delivery fee, accept time, a placeholder flag and its product lines. Nothing is checked or
 * computed here, so the state and flag are raw ints whose meaning is defined where they are read.
 * The item list may be null.
 */
package com.seldenix.space3721.delivery.clerk.bean;

import java.util.List;

/**
 * One order of the clerk's order lists (MineActivity, AllOrderActivity).
 */
public class MineOrderInfoBean {
    private int id;
    /**
     * A raw int; the meaning of each state value is not defined in this class.
     */
    private int orderState;//订单状态
    private String storeName;
    private double transferAmount;//配送费
    private String acceptDate;//接单时间
    /**
     * An int rather than a boolean, so the flag test is left to the code that reads it.
     */
    private int zhanwei;//1: 占位项
    /**
     * Stays null until set; the getter returns the stored reference with no empty default.
     */
    private List<OrderItemListBean> orderItemList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public double getTransferAmount() {
        return transferAmount;
    }

    public void setTransferAmount(double transferAmount) {
        this.transferAmount = transferAmount;
    }

    public String getAcceptDate() {
        return acceptDate;
    }

    public void setAcceptDate(String acceptDate) {
        this.acceptDate = acceptDate;
    }

    public int getZhanwei() {
        return zhanwei;
    }

    public void setZhanwei(int zhanwei) {
        this.zhanwei = zhanwei;
    }

    public List<OrderItemListBean> getOrderItemList() {
        return orderItemList;
    }

    public void setOrderItemList(List<OrderItemListBean> orderItemList) {
        this.orderItemList = orderItemList;
    }

    /**
     * One product line of the order, with its name and image link held as text.
     */
    public static class OrderItemListBean {
        private String productName;
        private String imageUrl;

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
