/*
 * Groups small static helpers: toasts on the application context, system and app version strings,
 * a stored device id, a byte-packed version formatter and event reports to StatisticsReporter.
 */
package com.tormeren.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import com.android.motionelf.StatisticsReporter;
import com.game.motionelf.FZApplication;

/**
 * Toasts, and the name of the config that the screens share.
 */
public class ToastUtil {
    public static String selectedConfigName = null;

    public static void show(String text) {
        // Uses the application context, so it can be called where no Activity is at hand.
        showToast(FZApplication.getInstance(), text);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersion() {
        FZApplication app = FZApplication.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Gives an empty string if the package cannot be found.
            return "";
        }
    }

    public static void saveDeviceId(Context context, String deviceId) {
        context.getSharedPreferences("sp_name_main", 0).edit().putString("device_id", deviceId).commit();
    }

    /** Four bytes, high first: 0x01020304 is "1.2.3.4". */
    public static String formatVersion(int version) {
        // The unsigned shift keeps the top byte positive; for example, 0x01000001 gives 1.0.0.1.
        return (version >>> 24) + "." + (version >> 16 & 0xff) + "." + (version >> 8 & 0xff) + "." + (version & 0xff);
    }

    /** Reports an event of the app itself. */
    public static void logEvent(Context context, String event) {
        // The event is reported under this app's own package name.
        StatisticsReporter.getInstance().report(context.getPackageName(), event);
    }
}
