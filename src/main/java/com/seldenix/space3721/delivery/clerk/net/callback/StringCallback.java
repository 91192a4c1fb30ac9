package com.seldenix.space3721.delivery.clerk.net.callback;

import com.seldenix.space3721.delivery.clerk.net.model.Response;
import com.seldenix.space3721.delivery.clerk.net.request.base.Request;

/**
 * Receives the answer of a request as text. Every method runs on the main looper.
 */
public abstract class StringCallback {

    public void onStart(Request<String, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<String> response);

    /** IO failure (body null) or HTTP status 400 and above (body is the error page). */
    public void onError(Response<String> response) {
    }

    public void onFinish() {
    }
}
