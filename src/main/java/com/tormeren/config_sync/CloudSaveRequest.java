package com.tormeren.config_sync;

import android.content.Context;

import com.android.volley.ac;
import com.android.volley.w;
import com.android.volley.x;
import com.tormeren.common.BaseJsonRequest;
import com.tormeren.common.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Save call. When err is 0 it requests the cloud list for currentConfigName again and shows result
 * 1; any other err shows 2, and a network error shows 8.
 */
class CloudSaveRequest extends BaseJsonRequest {
    final Activity_Config_Cloud_Sync owner;

    CloudSaveRequest(Activity_Config_Cloud_Sync activity_Config_Cloud_Sync, Context context, x listener, w errorListener) {
        super(context, listener, errorListener);
        this.owner = activity_Config_Cloud_Sync;
    }

    @Override // com.tormeren.common.BaseJsonRequest
    public void onError(ac error) {
        Logger.log(error.getMessage());
        this.owner.showResult(8);
    }

    @Override // com.tormeren.common.BaseJsonRequest
    public void onResponse(String response) {
        Logger.log("response: " + response);
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("err") == 0) {
                this.owner.requestCloudConfigs(this.owner.currentConfigName, false);
                this.owner.showResult(1);
            } else {
                this.owner.showResult(2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
