/*
 * Re-selects the owner's current config entry whenever it is messaged, which lets code post a
 * refresh to the thread this handler was created on.
 */
package com.tormeren.config_sync;

import android.os.Handler;
import android.os.Message;

/**
 * Every message, whatever its what, calls selectEntry for currentConfigName.
 */
class RefreshHandler extends Handler {
    final Activity_Config_Cloud_Sync owner;

    RefreshHandler(Activity_Config_Cloud_Sync activity_Config_Cloud_Sync) {
        this.owner = activity_Config_Cloud_Sync;
    }

    @Override
    public void handleMessage(Message msg) {
        Activity_Config_Cloud_Sync.selectEntry(this.owner, this.owner.currentConfigName);
    }
}
