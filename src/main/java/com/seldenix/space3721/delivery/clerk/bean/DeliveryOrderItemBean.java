package com.seldenix.space3721.delivery.clerk.bean;

/** The element type of DeliveryOrderBean's orderItemList; the home list doesn't read the items. */
public class DeliveryOrderItemBean {
}
