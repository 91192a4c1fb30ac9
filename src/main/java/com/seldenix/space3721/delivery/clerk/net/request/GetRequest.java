/*
 * Builds a GET on OkHttp from the stored url, params and tag.
 */
package com.seldenix.space3721.delivery.clerk.net.request;

import com.seldenix.space3721.delivery.clerk.net.request.base.Request;

import java.util.Map;

import okhttp3.HttpUrl;

/**
 * GET: the params go in the query string.
 */
public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    public okhttp3.Request generateRequest() {
        // HttpUrl.get throws on a malformed url, so a bad address fails when the request is
        // generated.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A key mapped to null is left out of the query instead of being sent empty.
            if (entry.getValue() != null) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return new okhttp3.Request.Builder().url(builder.build()).tag(tag).get().build();
    }
}
