/*
 * On each message, starts a background thread to download the head of downloadQueue, or finishes
 * the download pass with code 3 once the queue is empty.
 */
package com.tormeren.config_sync;

import android.os.Handler;
import android.os.Message;

class PendingHandler extends Handler {
    final Activity_Config_Cloud_Sync owner;

    PendingHandler(Activity_Config_Cloud_Sync activity_Config_Cloud_Sync) {
        this.owner = activity_Config_Cloud_Sync;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.owner.downloadQueue.size() > 0) {
            new Thread(new PendingRunnable(this)).start();
        } else {
            this.owner.finishDownload(3);
        }
    }
}
