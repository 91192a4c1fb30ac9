/*
 * Mutable holder for one user's settings record: an id, voice and vibration switch codes, an owner
 * code, and create and update time strings. Its accessors only store and return values.
 */
package com.seldenix.space3721.delivery.clerk.bean;

public class SettingBean {

    private String createTime;
    private int setUpId;
    /**
     * voiceState and shockState are open ints, 0 until set. UserInfoBean holds fields of the same
     * names, and nothing here keeps the two copies in step. Unlike UserInfoBean, this class is not
     * Serializable.
     */
    private int voiceState;
    private String updateTime;
    private int shockState; //震动开关状态
    private String userCode;//配送员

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

    public int getSetUpId() {
        return setUpId;
    }

    public void setSetUpId(int setUpId) {
        this.setUpId = setUpId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getShockState() {
        return shockState;
    }

    public void setShockState(int shockState) {
        this.shockState = shockState;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

}
