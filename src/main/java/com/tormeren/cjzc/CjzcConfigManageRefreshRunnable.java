/*
 * Redraws the config-management list by telling its adapter that the backing data changed;
 * notifyDataSetChanged must run on the UI thread.
 */
package com.tormeren.cjzc;

class CjzcConfigManageRefreshRunnable implements Runnable {
    final Activity_CJZC_Config_Manage activity;

    CjzcConfigManageRefreshRunnable(Activity_CJZC_Config_Manage activityCJZCConfigManage) {
        this.activity = activityCJZCConfigManage;
    }

    public void run() {
        this.activity.adapter.notifyDataSetChanged();
    }
}
