/*
 * Volley error callback for the reporter's requests; a failed report is logged and not retried.
 */
package com.android.motionelf;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tormeren.util.Logger;

class ReportErrorListener implements Response.ErrorListener {
    final StatisticsReporter reporter;

    ReportErrorListener(StatisticsReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.log("Remote report failed: " + error);
    }
}
