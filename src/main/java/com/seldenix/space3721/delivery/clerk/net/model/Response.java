package com.seldenix.space3721.delivery.clerk.net.model;

/**
 * The answer handed to a callback; the body is read in full before delivery.
 */
public class Response<T> {
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
