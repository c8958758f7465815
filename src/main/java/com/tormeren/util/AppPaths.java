/*
 * Holds app-wide settings as mutable statics that any class reads directly, so a value changed at
 * run time, as AppStart does, applies to every later request.
 */
package com.tormeren.util;

import com.game.motionelf.FZApplication;
import com.game.motionelf.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Settings and folders of the app; FZApplication.onCreate fills them.
 */
public class AppPaths {
    /** Every request of the app goes to serverUrl + its path. */
    public static String serverUrl = "http://127.0.0.1:8080";
    public static String reportUrl = "http://data.reporting.example/API/androidData";
    public static File configDir;
    public static UserInfo userInfo;
    /** Port of the key-mapping driver on this device (or on AppState.simulatorIp). */
    public static int driverPort = 6001;
    public static boolean serverResetRequested;

    /**
     * Keeps the log-in reply in prefs and takes the user's id from its "data".
     */
    public static void saveLoginInfo(String response) {
        // The raw reply is stored before parsing, so it is saved even when its data.id cannot be
        // read; in that case userInfo keeps its previous value.
        FZApplication.getInstance().getSharedPreferences("sp_name_main", 0).edit().putString("user_info", response).commit();
        try {
            userInfo = new UserInfo(new JSONObject(response).getJSONObject("data").getString("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
