/*
 * Receives each downloaded config file, reads it into a ConfigBundle, files it into the owner's
 * imported primary, secondary or tertiary list by type, and deletes the file. It then drops the
 * head of downloadQueue and messages downloadQueueHandler, which starts the next download or
 * finishes, so downloads proceed one at a time. Message 1 reports result 4.
 */
package com.tormeren.config_sync;

import android.os.Handler;
import android.os.Message;

import com.tormeren.config.ConfigBundle;
import com.tormeren.config.ConfigManager;

import java.io.File;

class LoadResultHandler extends Handler {
    final Activity_Config_Cloud_Sync owner;

    LoadResultHandler(Activity_Config_Cloud_Sync activity_Config_Cloud_Sync) {
        this.owner = activity_Config_Cloud_Sync;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // msg.obj is the downloaded file, msg.arg1 the config type
                ConfigBundle bundle;
                // A positive type is read through readConfigFile with a zero-based type, e.g. arg1
                // 3 passes 2. Type 0 uses ConfigManager and names the bundle after the queue
                // head's title.
                if (msg.arg1 > 0) {
                    bundle = Activity_Config_Cloud_Sync.readConfigFile((File) msg.obj, msg.arg1 - 1);
                } else {
                    bundle = ConfigManager.readConfig((File) msg.obj);
                    bundle.name = this.owner.downloadQueue.get(0).getTitle();
                }
                // The temporary file is deleted whether or not reading succeeded.
                if (((File) msg.obj).exists()) {
                    ((File) msg.obj).delete();
                }
                if (bundle != null) {
                    // the first config of a group is added twice
                    if (msg.arg1 < 2) {
                        this.owner.importedConfigs.primaryConfigs.add(bundle);
                        if (this.owner.importedConfigs.primaryConfigs.size() == 1) {
                            this.owner.importedConfigs.primaryConfigs.add(bundle);
                        }
                    } else if (msg.arg1 == 2) {
                        this.owner.importedConfigs.secondaryConfigs.add(bundle);
                        if (this.owner.importedConfigs.secondaryConfigs.size() == 1) {
                            this.owner.importedConfigs.secondaryConfigs.add(bundle);
                        }
                    } else if (msg.arg1 == 3) {
                        this.owner.importedConfigs.tertiaryConfigs.add(bundle);
                        if (this.owner.importedConfigs.tertiaryConfigs.size() == 1) {
                            this.owner.importedConfigs.tertiaryConfigs.add(bundle);
                        }
                    }
                }
                // The head must be removed before signalling, because the next download reads
                // downloadQueue.get(0).
                this.owner.downloadQueue.remove(0);
                this.owner.downloadQueueHandler.sendEmptyMessage(0);
                return;
            case 1:
                this.owner.showResult(4);
                return;
            default:
                return;
        }
    }
}
