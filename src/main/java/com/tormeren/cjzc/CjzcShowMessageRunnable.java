/*
 * Shows the activity's message banner with a given text.
 */
package com.tormeren.cjzc;

import android.view.View;

class CjzcShowMessageRunnable implements Runnable {
    private final String message;
    final Activity_CJZC activity;

    /**
     * The text is captured when the runnable is built, so running it later shows that text and not
     * any newer one.
     */
    CjzcShowMessageRunnable(Activity_CJZC activityCJZC, String message) {
        this.activity = activityCJZC;
        this.message = message;
    }

    public void run() {
        this.activity.messageLayout.setVisibility(View.VISIBLE);
        this.activity.messageText.setText(this.message);
    }
}
