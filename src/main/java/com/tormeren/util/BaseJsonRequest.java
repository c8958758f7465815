/*
 * Sends form-encoded POSTs through one Volley RequestQueue shared by all instances. The
 * constructor keeps that queue while the application context stays the same and builds a new one
 * otherwise. post wraps the call in a StringRequest whose params come from the given map. The
 * reply goes first to the subclass's own handler, then to the optional extra listener.
 */
package com.tormeren.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/**
 * A form POST whose reply reaches onResponse / onErrorResponse, then the listeners given, if any.
 */
public abstract class BaseJsonRequest implements Response.Listener<String>, Response.ErrorListener {
    private static RequestQueue queue;
    private static Context queueContext;
    private final Response.Listener<String> listener;
    private final Response.ErrorListener errorListener;

    public BaseJsonRequest(Context context, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this.listener = listener;
        this.errorListener = errorListener;
        Context app = context.getApplicationContext();
        if (queueContext != app) {
            queue = Volley.newRequestQueue(app);
            queueContext = app;
        }
    }

    public void post(String url, final Map<String, String> params) {
        // Method 1 is Volley's POST; getParams below supplies the map as the form body.
        queue.add(new StringRequest(1, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                BaseJsonRequest.this.onResponse(response);
                // The listeners may be null; the subclass handler always runs first, and the extra
                // one runs only when given.
                if (listener != null) {
                    listener.onResponse(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                BaseJsonRequest.this.onErrorResponse(error);
                if (errorListener != null) {
                    errorListener.onErrorResponse(error);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        });
    }
}
