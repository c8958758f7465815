/*
 * Packs the head of uploadQueue into a file and starts its upload, handling one item per message.
 * When the queue is empty it calls commitUploads instead. The file name embeds the user id, the
 * current time in seconds and the number of items remaining.
 */
package com.tormeren.config_sync;

import android.os.Handler;
import android.os.Message;

import com.tormeren.util.AppPaths;
import com.tormeren.config.ConfigManager;

import java.io.File;

class PackHandler extends Handler {
    final Activity_Config_Cloud_Sync owner;

    PackHandler(Activity_Config_Cloud_Sync activity_Config_Cloud_Sync) {
        this.owner = activity_Config_Cloud_Sync;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.owner.uploadQueue.size() > 0) {
            // <user>_<unix seconds>_<remaining count>.fdg
            String fileName = String.format("%s_%s_%s.fdg", AppPaths.userInfo.getId(), System.currentTimeMillis() / 1000L, this.owner.uploadQueue.size());
            this.owner.packFile = new File(AppPaths.configDir, fileName);
            if (this.owner.packFile == null || !this.owner.packFile.exists()) {
                this.owner.packFile.getParentFile().mkdirs();
            }
            // A write failure reports result 2 and stops, leaving the item at the head of
            // uploadQueue.
            if (ConfigManager.writeConfig(this.owner.packFile, this.owner.uploadQueue.get(0).getData(), this.owner.uploadQueue.get(0).getVersion())) {
                this.owner.uploadFile(this.owner.packFile);
                return;
            } else {
                this.owner.showResult(2);
                return;
            }
        }
        this.owner.commitUploads();
    }
}
