// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), a sign-in service: WeChat's answer
// to a request.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
    }

    public int errCode;
}
