/*
 * Handles the server reply to a cloud save request for Activity_Config_Cloud_Sync. A reply whose
 * err field is 0 reloads the current config's cloud list and reports result 1. Any other err
 * reports 2, and a network failure reports 8.
 */
package com.tormeren.config_sync;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.tormeren.util.BaseJsonRequest;
import com.tormeren.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class CloudSaveRequest extends BaseJsonRequest {
    final Activity_Config_Cloud_Sync owner;

    CloudSaveRequest(Activity_Config_Cloud_Sync activity_Config_Cloud_Sync, Context context, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(context, listener, errorListener);
        this.owner = activity_Config_Cloud_Sync;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.log(error.getMessage());
        this.owner.showResult(8);
    }

    @Override
    public void onResponse(String response) {
        Logger.log("response: " + response);
        // A reply that isn't JSON or lacks an integer err field is only printed, so no result is
        // shown to the user.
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
