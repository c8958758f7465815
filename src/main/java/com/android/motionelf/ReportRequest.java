/*
 * Volley request that sends the reporter's params as its form body.
 */
package com.android.motionelf;

import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts the reporter's params as a form.
 */
class ReportRequest extends StringRequest {
    private final Map<String, String> params;

    ReportRequest(StatisticsReporter reporter, int method, String url, ReportSuccessListener listener, ReportErrorListener errorListener) {
        super(method, url, listener, errorListener);
        // Copied when the request is built, so later changes to reporter.params do not alter a
        // request already queued.
        this.params = new HashMap<String, String>(reporter.params);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}
