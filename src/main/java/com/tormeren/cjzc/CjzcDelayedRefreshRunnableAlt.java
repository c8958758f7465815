package com.tormeren.cjzc;

/**
 * Same body as CjzcDelayedRefreshRunnable, so the two are interchangeable.
 */
class CjzcDelayedRefreshRunnableAlt implements Runnable {
    final /* synthetic */ Activity_CJZC activity;

    CjzcDelayedRefreshRunnableAlt(Activity_CJZC activityCJZC) {
        this.activity = activityCJZC;
    }

    public void run() {
        this.activity.refresh(0, 0);
    }
}
