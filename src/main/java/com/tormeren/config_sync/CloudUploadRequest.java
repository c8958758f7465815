/*
 * Handles the server reply to an upload request and routes the outcome one of two ways. With no
 * resultHandler it reports to the owner directly: result 5 plus a refresh of the current config's
 * cloud list on success, and 6 on a nonzero err. With a resultHandler it only posts message 1 on
 * success or 0 on failure, leaving the follow-up to that handler. Network errors report 8 in
 * either case.
 */
package com.tormeren.config_sync;

import android.content.Context;
import android.os.Handler;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.tormeren.util.BaseJsonRequest;
import com.tormeren.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class CloudUploadRequest extends BaseJsonRequest {
    final Activity_Config_Cloud_Sync owner;
    private final Handler resultHandler;

    CloudUploadRequest(Activity_Config_Cloud_Sync activity_Config_Cloud_Sync, Context context, Response.Listener<String> listener, Response.ErrorListener errorListener, Handler resultHandler) {
        super(context, listener, errorListener);
        this.owner = activity_Config_Cloud_Sync;
        this.resultHandler = resultHandler;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.log(error.getMessage());
        this.owner.showResult(8);
    }

    @Override
    public void onResponse(String response) {
        Logger.log("response: " + response);
        // Malformed JSON is only printed; neither the owner nor resultHandler hears about it.
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("err") == 0) {
                if (this.resultHandler == null) {
                    this.owner.showResult(5);
                    this.owner.requestCloudConfigs(this.owner.currentConfigName, false);
                } else {
                    this.resultHandler.sendEmptyMessage(1);
                }
            } else if (this.resultHandler == null) {
                this.owner.showResult(6);
            } else {
                this.resultHandler.sendEmptyMessage(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
