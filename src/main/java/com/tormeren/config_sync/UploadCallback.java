/*
 * Receives the upload result for one packed config file. On success it records a ConfigItem in
 * uploadedItems, combining the returned url with the title and version of the queue head. It then
 * drops that head, messages uploadQueueHandler for the next item, and deletes the local file. On
 * failure it reports result 2 and leaves the queue unchanged.
 */
package com.tormeren.config_sync;

import com.tormeren.util.Logger;
import com.game.motionelf.model.ConfigItem;
import com.upyun.library.c.a_2;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class UploadCallback implements a_2 {
    final Activity_Config_Cloud_Sync owner;
    private final File file;

    UploadCallback(Activity_Config_Cloud_Sync activity_Config_Cloud_Sync, File file) {
        this.owner = activity_Config_Cloud_Sync;
        this.file = file;
    }

    @Override
    public void a(boolean isSuccess, String result) {
        Logger.log("isSuccess:" + isSuccess + "  result:" + result);
        if (isSuccess) {
            try {
                JSONObject object = new JSONObject(result);
                ConfigItem item = new ConfigItem();
                item.setUrl(object.getString("url"));
                item.setVersion(this.owner.uploadQueue.get(0).getVersion());
                item.setTitle(this.owner.uploadQueue.get(0).getTitle());
                this.owner.uploadedItems.add(item);
                // The head must be read before removal; removing it first would pair the url with
                // the next item's title and version.
                this.owner.uploadQueue.remove(0);
                this.owner.uploadQueueHandler.sendEmptyMessage(0);
                if (this.file.exists()) {
                    this.file.delete();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            this.owner.showResult(2);
        }
    }
}
