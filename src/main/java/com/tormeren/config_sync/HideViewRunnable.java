package com.tormeren.config_sync;

import android.view.View;

/**
 * Hides loadingView; it has to run on the UI thread.
 */
class HideViewRunnable implements Runnable {
    final Activity_Config_Cloud_Sync owner;

    HideViewRunnable(Activity_Config_Cloud_Sync activity_Config_Cloud_Sync) {
        this.owner = activity_Config_Cloud_Sync;
    }

    @Override
    public void run() {
        this.owner.loadingView.setVisibility(View.GONE);
    }
}
