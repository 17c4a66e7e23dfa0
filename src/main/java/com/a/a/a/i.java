package com.a.a.a;

import com.a.a.k;
import com.a.a.m;

import java.io.UnsupportedEncodingException;

public class i extends k {
    private final m.b<String> listener;

    @Override
    protected void a(Object t) {
        deliver((String) t);
    }

    /**
     * Creates a new request with the given method.
     *
     * @param method the request method to use
     * @param url URL to fetch the string at
     * @param listener Listener to receive the String response
     * @param errorListener Error listener
     */
    public i(int method, String url, m.b<String> listener, m.a errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    protected void deliver(String response) {
        listener.a(response);
    }

    @Override
    protected m<String> a(com.a.a.i response) {
        String parsed;
        try {
            parsed = new String(response.b, e.a(response.c));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.b);
        }
        return m.a(parsed, e.a(response));
    }
}
