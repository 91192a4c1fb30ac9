package com.seldenix.space3721.delivery.clerk.net.request;

import com.seldenix.space3721.delivery.clerk.net.request.base.Request;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * POST: sends the body set with upRequestBody as it is; every caller sets one. Params are not
 * sent.
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private RequestBody requestBody;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upRequestBody(RequestBody body) {
        this.requestBody = body;
        return this;
    }

    /** Kept for the callers' chains: the values are not sent, since the body goes instead. */
    public PostRequest<T> paramsObject(Map<String, Object> params) {
        return this;
    }

    @Override
    public okhttp3.Request generateRequest() {
        return new okhttp3.Request.Builder().url(url).tag(tag).post(requestBody).build();
    }
}
