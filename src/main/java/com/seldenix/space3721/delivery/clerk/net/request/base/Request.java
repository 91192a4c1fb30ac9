package com.seldenix.space3721.delivery.clerk.net.request.base;

import android.os.Handler;
import android.os.Looper;

import com.seldenix.space3721.delivery.clerk.net.OkGo;
import com.seldenix.space3721.delivery.clerk.net.callback.StringCallback;
import com.seldenix.space3721.delivery.clerk.net.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * One HTTP request being built. The setters change this object and return it, so both the
 * fluent form and the statement form work.
 */
public abstract class Request<T, R extends Request> {
    protected String url;
    protected Object tag;
    /** Values are kept as text; null values are not sent. */
    protected final Map<String, String> params = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(Map<String, String> params) {
        this.params.putAll(params);
        return (R) this;
    }

    /** The OkHttp request to send. */
    public abstract okhttp3.Request generateRequest();

    /**
     * Enqueues the call on OkHttp's dispatcher. onStart, then onSuccess (HTTP status below 400)
     * or onError (IO failure or status 400 and above), then onFinish, all on the main looper.
     */
    @SuppressWarnings("unchecked")
    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Request<String, ? extends Request> self = (Request<String, ? extends Request>) this;
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(self);
            }
        });
        final Call call = OkGo.getInstance().getOkHttpClient().newCall(generateRequest());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(main, call, callback, false, new Response<String>(null));
            }

            @Override
            public void onResponse(Call c, okhttp3.Response response) {
                String body;
                try {
                    body = response.body() != null ? response.body().string() : null;
                } catch (IOException e) {
                    deliver(main, call, callback, false, new Response<String>(null));
                    return;
                } finally {
                    response.close();
                }
                deliver(main, call, callback, response.code() < 400, new Response<>(body));
            }
        });
    }

    private static void deliver(Handler main, final Call call, final StringCallback callback,
                                final boolean success, final Response<String> response) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) {
                    return;
                }
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}
