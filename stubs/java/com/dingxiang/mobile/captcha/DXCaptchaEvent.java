// Stand-in for the DingXiang captcha SDK (com.dingxiang.mobile.captcha), a proprietary service:
// the events a captcha view reports.
package com.dingxiang.mobile.captcha;

public enum DXCaptchaEvent {
    DXCAPTCHA_SUCCESS
}
