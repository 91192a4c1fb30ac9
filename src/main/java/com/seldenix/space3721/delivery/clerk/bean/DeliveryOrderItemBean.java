package com.seldenix.space3721.delivery.clerk.bean;

/**
 * One goods line of a delivery order, with the fields of OrderDetailGoodInfoBean.OrderItemListBean.
 */
public class DeliveryOrderItemBean {
    private String productName;
    private String imageUrl;
    private int productNum;
    private double productPrice;
    private double totalAmount;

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

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }
}
