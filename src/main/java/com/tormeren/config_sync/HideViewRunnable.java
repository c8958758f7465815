package com.tormeren.config_sync;

/**
 * Hides loadingView (8 is View.GONE); it has to run on the UI thread.
 */
class HideViewRunnable implements Runnable {
    final Activity_Config_Cloud_Sync owner;

    HideViewRunnable(Activity_Config_Cloud_Sync activity_Config_Cloud_Sync) {
        this.owner = activity_Config_Cloud_Sync;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.owner.loadingView.setVisibility(8);
    }
}
