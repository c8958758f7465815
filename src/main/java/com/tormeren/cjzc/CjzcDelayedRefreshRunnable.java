/*
 * Wraps the activity's refresh call in a Runnable so that it can be posted and run later on the
 * thread it is posted to.
 */
package com.tormeren.cjzc;

/**
 * Calls refresh with both arguments zero.
 */
class CjzcDelayedRefreshRunnable implements Runnable {
    final Activity_CJZC activity;

    CjzcDelayedRefreshRunnable(Activity_CJZC activityCJZC) {
        this.activity = activityCJZC;
    }

    public void run() {
        this.activity.refresh(0, 0);
    }
}
