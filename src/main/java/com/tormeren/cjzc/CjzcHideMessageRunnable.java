/*
 * Hides the activity's message banner. The visibility check makes this a no-op when the banner is
 * already gone or invisible.
 */
package com.tormeren.cjzc;

import android.view.View;

class CjzcHideMessageRunnable implements Runnable {
    final Activity_CJZC activity;

    CjzcHideMessageRunnable(Activity_CJZC activityCJZC) {
        this.activity = activityCJZC;
    }

    public void run() {
        if (this.activity.messageLayout.getVisibility() == View.VISIBLE) {
            this.activity.messageLayout.setVisibility(View.GONE);
        }
    }
}
