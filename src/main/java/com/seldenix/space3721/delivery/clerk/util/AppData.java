package com.seldenix.space3721.delivery.clerk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.seldenix.space3721.delivery.clerk.bean.LocationInfoBean;
import com.seldenix.space3721.delivery.clerk.bean.MineBean;
import com.seldenix.space3721.delivery.clerk.bean.UserInfoBean;

/**
 * The app's kept state, in SharedPreferences; beans are stored as JSON text.
 */
public class AppData {
    private static final String KEY_LOGIN_STATE = "userLoginState";
    private static final String KEY_USER_INFO = "userInfoBean";
    private static final String KEY_MINE_INFO = "mineInfoBean";
    private static final String KEY_LOCATION_INFO = "locationInfoBean";
    private static final String KEY_HOME_DELIVERY_ORDER_STATE = "homeDeliveryOrderState_";
    private static final String KEY_GUIDE_SHOWN = "guideShown";

    private final SharedPreferences sp;

    public AppData(Context context) {
        sp = context.getSharedPreferences("app_data", Context.MODE_PRIVATE);
    }

    public boolean getUserLoginState() {
        return sp.getBoolean(KEY_LOGIN_STATE, false);
    }

    public void setUserLoginState(boolean state) {
        sp.edit().putBoolean(KEY_LOGIN_STATE, state).apply();
    }

    /** Null when no user was saved. */
    public UserInfoBean getUserInfoBean() {
        return read(KEY_USER_INFO, UserInfoBean.class);
    }

    public void saveUserInfoBean(UserInfoBean userInfoBean) {
        write(KEY_USER_INFO, userInfoBean);
    }

    /** Null when no account summary was saved. */
    public MineBean getMineInfoBean() {
        return read(KEY_MINE_INFO, MineBean.class);
    }

    public void saveMineInfoBean(MineBean mineBean) {
        write(KEY_MINE_INFO, mineBean);
    }

    /** Null when no city was chosen or located. */
    public LocationInfoBean getLocationInfoBean() {
        return read(KEY_LOCATION_INFO, LocationInfoBean.class);
    }

    public void setLocationInfoBean(LocationInfoBean locationInfoBean) {
        write(KEY_LOCATION_INFO, locationInfoBean);
    }

    /** The "needs refetch" flag of the home tab of this order state; 0 when never set. */
    public int getHomeDeliveryOrderState(int orderState) {
        return sp.getInt(KEY_HOME_DELIVERY_ORDER_STATE + orderState, 0);
    }

    public void setHomeDeliveryOrderState(int orderState, int flag) {
        sp.edit().putInt(KEY_HOME_DELIVERY_ORDER_STATE + orderState, flag).apply();
    }

    /** Whether the first-run guide was shown on this device. */
    public boolean getGuideShown() {
        return sp.getBoolean(KEY_GUIDE_SHOWN, false);
    }

    public void setGuideShown(boolean shown) {
        sp.edit().putBoolean(KEY_GUIDE_SHOWN, shown).apply();
    }

    private <T> T read(String key, Class<T> type) {
        String json = sp.getString(key, null);
        return json == null ? null : JSON.parseObject(json, type);
    }

    private void write(String key, Object bean) {
        sp.edit().putString(key, JSON.toJSONString(bean)).apply();
    }
}
