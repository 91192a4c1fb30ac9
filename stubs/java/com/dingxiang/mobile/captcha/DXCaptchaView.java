// Stand-in for the DingXiang captcha SDK (com.dingxiang.mobile.captcha), a proprietary service:
// reaches no captcha host. The view is a button; once armed by startToLoad, the user's click
// completes the captcha and the listener gets DXCAPTCHA_SUCCESS with a fresh token under "token".
package com.dingxiang.mobile.captcha;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DXCaptchaView extends Button {

    private DXCaptchaListener listener;

    public DXCaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("点击完成验证");
    }

    public void init(String appId) {
    }

    public void startToLoad(DXCaptchaListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        DXCaptchaListener armed = listener;
        if (armed == null) {
            return handled;
        }
        listener = null;
        setText("验证通过");
        Map<String, String> data = new HashMap<>();
        data.put("token", UUID.randomUUID().toString());
        armed.handleEvent(null, DXCaptchaEvent.DXCAPTCHA_SUCCESS, data);
        return true;
    }
}
