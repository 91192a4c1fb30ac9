/*
 * Builds each server address by appending a fixed path to the base_url string resource. That
 * resource is read through the application context each time a UrlUtils is constructed. Callers
 * create a fresh instance where they need an address and read one public field from it. The fields
 * are public and not final, so nothing but a direct assignment changes them after construction.
 */
package com.seldenix.space3721.delivery.clerk.util;

import com.seldenix.space3721.delivery.clerk.R;
import com.seldenix.space3721.delivery.clerk.app.DeliveryClerkApp;

/**
 * Addresses of the server's APIs, all built from the base URL setting (R.string.base_url).
 */
public class UrlUtils {
    /**
     * This must stay above every other field. Java runs field initializers in declaration order,
     * so a field declared before this one would be joined to a null base and produce a string
     * starting with "null". The base is joined with no separator, so the resource must end with a
     * slash. For example, a base ending in "/" plus "api/login" gives ".../api/login".
     */
    private final String base = DeliveryClerkApp.getContext().getString(R.string.base_url);

    /**
     * The api_ fields all sit under the api/ path. The url_ fields near the end point at a file
     * and a page directly under the base.
     */
    public String api_getmsAuthCode = base + "api/getmsAuthCode";
    public String api_wxBindCellPhone = base + "api/wxBindCellPhone";
    public String api_resetPassWord = base + "api/resetPassWord";
    public String api_getOpendCityList = base + "api/getOpendCityList";
    public String api_getHousingListByCityId = base + "api/getHousingListByCityId";
    public String api_setUserInfo = base + "api/setUserInfo";
    public String api_getAddressByLngAndLat = base + "api/getAddressByLngAndLat";
    public String api_modifyPassword = base + "api/modifyPassword";
    public String api_modifyCellPhone = base + "api/modifyCellPhone";
    public String api_logOut = base + "api/logOut";
    public String api_getAppInfo = base + "api/getAppInfo";
    public String api_modifyAppInfo = base + "api/modifyAppInfo";
    public String api_saveUserPayPw = base + "api/saveUserPayPw";
    public String api_modifyWithdrawPassword = base + "api/modifyWithdrawPassword";
    public String api_findUserPayPw = base + "api/findUserPayPw";
    public String api_queryOrderDetailByOrderId = base + "api/queryOrderDetailByOrderId";
    public String api_sopHousingOrder_getOrder = base + "api/sopHousingOrder_getOrder";
    public String api_sopHousingOrder_getDeliveryOrder = base + "api/sopHousingOrder_getDeliveryOrder";
    public String api_getMyAccountInfo = base + "api/getMyAccountInfo";
    public String api_withdrawCash = base + "api/withdrawCash";
    public String api_getUserInfo = base + "api/getUserInfo";
    public String api_getWithdrawList = base + "api/getWithdrawList";
    public String api_queryOrderListByDelivery = base + "api/queryOrderListByDelivery";
    public String api_getIncomeList = base + "api/getIncomeList";
    /** Login by SMS code or by password. */
    public String api_login = base + "api/login";
    /** Exchanges a WeChat auth code. */
    public String api_wxLogin = base + "api/wxLogin";
    /** The current app version. */
    public String api_getAppVersion = base + "api/getAppVersion";
    /** The APK download. */
    public String url_apk = base + "files/app.apk";
    /** The user agreement page. */
    public String url_agreement = base + "agreement.html";
}
