/*
 * Handles an upload outcome message. A 0 shows an overwrite-failed toast, and a 1 sends message 0
 * to uploadQueueHandler to continue the upload flow. Other codes are ignored.
 */
package com.tormeren.config_sync;

import android.os.Handler;
import android.os.Message;

import com.tormeren.util.ToastUtil;

class SyncStatusHandler extends Handler {
    final Activity_Config_Cloud_Sync owner;

    SyncStatusHandler(Activity_Config_Cloud_Sync activity_Config_Cloud_Sync) {
        this.owner = activity_Config_Cloud_Sync;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                ToastUtil.show("覆盖失败");
                return;
            case 1:
                this.owner.uploadQueueHandler.sendEmptyMessage(0);
                return;
            default:
                return;
        }
    }
}
