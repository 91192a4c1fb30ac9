/*
 * Mutable holder for one order's detail view. It combines the fields of a list order with refund,
 * penalty and order-state data, and nests a list of OrderItemListBean entries, one per product
 * line. Values go in and out unchanged through plain accessors, and no amount, date or state is
 * derived or validated here. OrderItemListBean is a static nested class, so item entries carry no
 * hidden link to an enclosing order instance and can be built on their own; the only tie from an
 * item to its order is the orderId value.
 */
package com.seldenix.space3721.delivery.clerk.bean;

import java.util.List;

/**
 * 订单详情  商品信息bean
 */
public class OrderDetailGoodInfoBean {

    /**
     * Every date, including refundDate, realSendDate and the two week strings, is a raw String
     * with no parsing; an unset one is null.
     */
    private String orderDate;
    private String wantDate;
    private String gainDate;
    private String addressDetail;
    private String storeName;
    private String orderCode;
    /**
     * refundReason and refundDate stay null when never set, and nothing ties them to orderState.
     */
    private String refundReason;
    private int id;
    private String storeAddress;
    private String contactCellPhone;
    /**
     * transferAmount, baseTransferAmount, rewardTransferAmount and punishmentTransferAmount are
     * four separate doubles that the class never combines. A detail bean with base 8.0, reward 2.0
     * and punishment 1.0 reports whatever transferAmount was last set, not a computed 9.0.
     */
    private double transferAmount;
    private double baseTransferAmount;
    private String contactName;
    private String refundDate;
    private String acceptDate;
    private String arriveEndDate;
    private String arriveBeginDate;
    /**
     * settleState, orderSourceType and orderState are ints with no range check; any value is
     * stored, and an unset one reads 0.
     */
    private int settleState;//是否已经结算
    /**
     * actualDateWeek sits beside dateWeek with no link between them; each is set on its own.
     */
    private String actualDateWeek;
    private double punishmentTransferAmount;//惩罚的金额
    private int orderSourceType;//订单类型
    private double rewardTransferAmount;
    private int orderState;//订单状态

    /**
     * The element type is the nested OrderItemListBean, not the DeliveryOrderItemBean used by
     * DeliveryOrderBean, so item lists cannot be passed between the two beans without conversion.
     */
    private List<OrderItemListBean> orderItemList;
    private String wantYearDate;
    private String realSendDate;//实际派送时间
    private String dateWeek;

    public String getActualDateWeek() {
        return actualDateWeek;
    }

    public void setActualDateWeek(String actualDateWeek) {
        this.actualDateWeek = actualDateWeek;
    }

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

    public double getPunishmentTransferAmount() {
        return punishmentTransferAmount;
    }

    public void setPunishmentTransferAmount(double punishmentTransferAmount) {
        this.punishmentTransferAmount = punishmentTransferAmount;
    }

    public String getGainDate() {
        return gainDate;
    }

    public void setGainDate(String gainDate) {
        this.gainDate = gainDate;
    }

    public String getAcceptDate() {
        return acceptDate;
    }

    public void setAcceptDate(String acceptDate) {
        this.acceptDate = acceptDate;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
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

    public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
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

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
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

    public String getRefundDate() {
        return refundDate;
    }

    public void setRefundDate(String refundDate) {
        this.refundDate = refundDate;
    }

    public String getWantDate() {
        return wantDate;
    }

    public void setWantDate(String wantDate) {
        this.wantDate = wantDate;
    }

    /**
     * Hands back the stored list reference itself, so edits through it change this bean's items;
     * it is null until setOrderItemList is called.
     */
    public List<OrderItemListBean> getOrderItemList() {
        return orderItemList;
    }

    public void setOrderItemList(List<OrderItemListBean> orderItemList) {
        this.orderItemList = orderItemList;
    }

    /**
     * One product line of the order; like the outer class, it only stores values.
     */
    public static class OrderItemListBean {

        /**
         * orderId and id are separate ints, both 0 until set, and nothing checks that orderId
         * matches the enclosing bean's id.
         */
        private int orderId;
        /**
         * imageUrl, productName, productTitle and productMode are Strings kept verbatim and null
         * until set.
         */
        private String imageUrl;
        private int productId;
        private int productNum;
        private double productPrice;
        /**
         * totalAmount is stored, not computed. With productPrice 2.5 and productNum 4 it stays 0.0
         * until setTotalAmount is called, and no setter keeps it equal to price times count.
         */
        private double totalAmount;
        private String productName;
        private String productTitle;
        private int id;
        private String productMode;
        /**
         * productWeight and beanPrice are ints, unlike the double productPrice, so they cannot
         * hold fractional values.
         */
        private int productWeight;
        private int beanPrice;
        /**
         * refundNum is not bounded against productNum; a refund count of 5 on a line of 3 is
         * stored as given.
         */
        private int refundNum;//退货的数量
        /**
         * The placeholder marker is an int here, unlike Contant's boolean. Its accessors are
         * getSetZhanwei and setSetZhanwei, so under bean naming the property is setZhanwei; when
         * never set it reads 0.
         */
        private int setZhanwei;//占位设置标记

        public int getSetZhanwei() {
            return setZhanwei;
        }

        public void setSetZhanwei(int setZhanwei) {
            this.setZhanwei = setZhanwei;
        }

        public int getRefundNum() {
            return refundNum;
        }

        public void setRefundNum(int refundNum) {
            this.refundNum = refundNum;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public String getProductMode() {
            return productMode;
        }

        public void setProductMode(String productMode) {
            this.productMode = productMode;
        }

        public int getProductWeight() {
            return productWeight;
        }

        public void setProductWeight(int productWeight) {
            this.productWeight = productWeight;
        }

        public int getProductNum() {
            return productNum;
        }

        public void setProductNum(int productNum) {
            this.productNum = productNum;
        }

        public int getBeanPrice() {
            return beanPrice;
        }

        public void setBeanPrice(int beanPrice) {
            this.beanPrice = beanPrice;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductTitle() {
            return productTitle;
        }

        public void setProductTitle(String productTitle) {
            this.productTitle = productTitle;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(double totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public double getProductPrice() {
            return productPrice;
        }

        public void setProductPrice(double productPrice) {
            this.productPrice = productPrice;
        }
    }
}
