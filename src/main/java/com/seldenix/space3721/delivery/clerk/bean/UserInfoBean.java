/*
 * Serializable holder for a user's profile: identity codes, name and image, contact phone, payment
 * account strings, social-account binding data, switch states and login flags. Each accessor just
 * reads or writes its field, and nothing is validated, derived or synchronized. Several values
 * overlap with other beans without being kept in step, such as voiceState and shockState with
 * SettingBean and storeName with the order beans.
 */
package com.seldenix.space3721.delivery.clerk.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable {
    private String updateTime;
    private String alipayTrueName;
    /**
     * oldUserId, modifyBy, jpushRegistationId and createBy are typed Object, so any value is kept
     * and callers must cast what the getters return. For Java serialization to succeed, whatever
     * object sits in these fields at write time must itself be Serializable; otherwise writing
     * throws NotSerializableException.
     */
    private Object oldUserId;
    private String wxOpenId;
    private String userCode;
    private String userImage;
    private Object modifyBy;
    /**
     * storeId is a String here, while Contant keeps storeId as an int, so moving an id between
     * them needs a parse or format step.
     */
    private String storeId;
    private String alipayAccount;
    /**
     * isLogin, isSettingPayPw, receiptType, userType and status are open int codes with no range
     * check, each reading 0 until set.
     */
    private int isLogin;
    private String passWord;
    private Object jpushRegistationId;
    private int voiceState;
    private int receiptType;
    private int isSettingPayPw;
    private int userType;
    private String storeName;
    private Object createBy;
    /**
     * lastLoginDate, createTime and updateTime are Strings kept verbatim with no date parsing.
     */
    private String lastLoginDate;
    private int shockState;
    /**
     * accountAmount is a String, unlike MineBean's double, so arithmetic on it needs parsing
     * first, and a null or non-numeric text is stored without complaint.
     */
    private String accountAmount;
    private String userName;
    private String createTime;
    private String cellPhone;
    private int status;
    /**
     * wxBindStatus is a real boolean with a conventional isWxBindStatus getter and defaults to
     * false, unlike the int-coded flags beside it.
     */
    private boolean wxBindStatus;
    private String wxNickName;
    private String wxHeadImgUrl;


    /**
     * Every instance field above is non-transient, so Java serialization writes all of them,
     * including the Object-typed ones. A stream saved under a different value of this constant
     * fails to read back with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;//如果有改动,就需要加1

    public String getWxHeadImgUrl() {
        return wxHeadImgUrl;
    }

    public void setWxHeadImgUrl(String wxHeadImgUrl) {
        this.wxHeadImgUrl = wxHeadImgUrl;
    }

    public String getWxNickName() {
        return wxNickName;
    }

    public void setWxNickName(String wxNickName) {
        this.wxNickName = wxNickName;
    }

    public int getIsSettingPayPw() {
        return isSettingPayPw;
    }

    public void setIsSettingPayPw(int isSettingPayPw) {
        this.isSettingPayPw = isSettingPayPw;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public boolean isWxBindStatus() {
        return wxBindStatus;
    }

    public void setWxBindStatus(boolean wxBindStatus) {
        this.wxBindStatus = wxBindStatus;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public Object getModifyBy() {
        return modifyBy;
    }

    public void setModifyBy(Object modifyBy) {
        this.modifyBy = modifyBy;
    }

    public int getReceiptType() {
        return receiptType;
    }

    public void setReceiptType(int receiptType) {
        this.receiptType = receiptType;
    }

    public String getWxOpenId() {
        return wxOpenId;
    }

    public void setWxOpenId(String wxOpenId) {
        this.wxOpenId = wxOpenId;
    }

    public Object getOldUserId() {
        return oldUserId;
    }

    public void setOldUserId(Object oldUserId) {
        this.oldUserId = oldUserId;
    }

    public String getAlipayTrueName() {
        return alipayTrueName;
    }

    public void setAlipayTrueName(String alipayTrueName) {
        this.alipayTrueName = alipayTrueName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getLastLoginDate() {
        return lastLoginDate;
    }

    public void setLastLoginDate(String lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public int getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    public Object getCreateBy() {
        return createBy;
    }

    public void setCreateBy(Object createBy) {
        this.createBy = createBy;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public int getVoiceState() {
        return voiceState;
    }

    public void setVoiceState(int voiceState) {
        this.voiceState = voiceState;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns whatever object was stored, with no conversion to a String or any other type.
     */
    public Object getJpushRegistationId() {
        return jpushRegistationId;
    }

    public void setJpushRegistationId(Object jpushRegistationId) {
        this.jpushRegistationId = jpushRegistationId;
    }

    public int getShockState() {
        return shockState;
    }

    public void setShockState(int shockState) {
        this.shockState = shockState;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getAccountAmount() {
        return accountAmount;
    }

    public void setAccountAmount(String accountAmount) {
        this.accountAmount = accountAmount;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
