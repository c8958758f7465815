/*
 * Upload progress listener that ignores every progress report; its callback body is empty.
 */
package com.tormeren.config_sync;

import com.upyun.library.c.b_2;

class NoOpProgressListener implements b_2 {
    final Activity_Config_Cloud_Sync owner;

    NoOpProgressListener(Activity_Config_Cloud_Sync activity_Config_Cloud_Sync) {
        this.owner = activity_Config_Cloud_Sync;
    }

    @Override
    public void a(long total, long transferredBytes) {
    }
}
