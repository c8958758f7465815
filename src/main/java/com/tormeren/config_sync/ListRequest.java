/*
 * Parses the server's list of cloud configs into ConfigItem objects appended to the owner's
 * cloudConfigs, then redraws the cloud list. showLoading marks a request made with the loading
 * view shown. Such a request hides that view on response, while a request made without it instead
 * clicks the owner's action button when the list is non-empty. Errors report result 8.
 */
package com.tormeren.config_sync;

import android.content.Context;
import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.tormeren.util.BaseJsonRequest;
import com.tormeren.util.Logger;
import com.game.motionelf.model.ConfigItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ListRequest extends BaseJsonRequest {
    final Activity_Config_Cloud_Sync owner;
    private final boolean showLoading;

    ListRequest(Activity_Config_Cloud_Sync activity_Config_Cloud_Sync, Context context, Response.Listener<String> listener, Response.ErrorListener error, boolean showLoading) {
        super(context, listener, error);
        this.owner = activity_Config_Cloud_Sync;
        this.showLoading = showLoading;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.log(error.getMessage());
        this.owner.showResult(8);
    }

    @Override
    public void onResponse(String response) {
        // The loading view is hidden before parsing, so it goes away even when the reply fails to
        // parse.
        if (this.showLoading) {
            this.owner.loadingView.setVisibility(View.GONE);
        }
        Logger.log("response: " + response);
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("err") == 0) {
                // data arrives as a JSON-encoded string, not a nested array, so it is parsed a
                // second time.
                JSONArray data = new JSONArray(json.getString("data"));
                for (int i = 0; i < data.length(); i++) {
                    JSONObject object = data.getJSONObject(i);
                    ConfigItem item = new ConfigItem();
                    item.setFid(object.getString("fid"));
                    // The .cfg suffix is dropped from the title, e.g. "race.cfg" becomes "race";
                    // replace removes every occurrence, not only a trailing one.
                    item.setTitle(object.getString("title").replace(".cfg", ""));
                    item.setUrl(object.getString("url"));
                    item.setSelected(false);
                    // version comes as a string and is parsed to an int.
                    item.setVersion(Integer.parseInt(object.getString("version")));
                    // Items are only appended to cloudConfigs; nothing here clears it first.
                    this.owner.cloudConfigs.add(item);
                }
                this.owner.refreshCloudList();
                if (!this.showLoading && this.owner.cloudConfigs.size() > 0) {
                    this.owner.actionButton.performClick();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
