/*
 * Volley success callback for the reporter's requests; the server's reply text is only logged.
 */
package com.android.motionelf;

import com.android.volley.Response;
import com.tormeren.util.Logger;

class ReportSuccessListener implements Response.Listener<String> {
    final StatisticsReporter reporter;

    ReportSuccessListener(StatisticsReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onResponse(String response) {
        Logger.info("Remote report: " + response);
    }
}
