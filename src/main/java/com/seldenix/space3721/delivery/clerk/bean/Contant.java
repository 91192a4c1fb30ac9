/*
 * Plain mutable holder for one store entry: the store's name, its pinyin spelling, id, address and
 * phone, plus list-display fields for a first character, the index of the item that shows it, and
 * a placeholder flag. Nothing here computes or checks a value; each setter just stores what it is
 * given, and headIndex reads 0 until set.
 */
package com.seldenix.space3721.delivery.clerk.bean;

public class Contant {
    private String firstChar;
    private int headIndex;//记录显示首字符的位置是第几个Item
    private String address;
    private String storeName;
    private int storeId;
    private String storeNamePinyin;
    private String cellPhone;

    //是否为占位项
    private boolean isZhanwei;

    /**
     * The boolean accessors use the get/set prefix rather than is, so under JavaBean naming the
     * property is isZhanwei; when never set it reads false.
     */
    public boolean getIsZhanwei() {
        return isZhanwei;
    }

    public void setIsZhanwei(boolean zhanwei) {
        isZhanwei = zhanwei;
    }

    public String getFirstChar() {
        return firstChar;
    }

    public void setFirstChar(String firstChar) {
        this.firstChar = firstChar;
    }

    public int getHeadIndex() {
        return headIndex;
    }

    public void setHeadIndex(int headIndex) {
        this.headIndex = headIndex;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getStoreNamePinyin() {
        return storeNamePinyin;
    }

    public void setStoreNamePinyin(String storeNamePinyin) {
        this.storeNamePinyin = storeNamePinyin;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

}
