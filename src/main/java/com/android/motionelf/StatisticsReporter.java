package com.android.motionelf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.tormeren.config.ConfigManager;
import com.tormeren.util.AppPaths;
import com.tormeren.util.Logger;
import com.tormeren.util.ToastUtil;
import com.tormeren.floating.GameResponseData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StatisticsReporter {
    private static StatisticsReporter instance = null;
    private RequestQueue requestQueue = null;
    private long lastReportTime = 0L;
    Map<String, String> params;

    public static StatisticsReporter getInstance() {
        if (StatisticsReporter.instance == null) {
            StatisticsReporter.instance = new StatisticsReporter();
            StatisticsReporter.instance.initRequestQueue();
        }
        return StatisticsReporter.instance;
    }

    public StatisticsReporter() {
        this.params = new HashMap<String, String>();
    }

    private void initRequestQueue() {
        if (FloatingWindow.instance != null) {
            this.requestQueue = Volley.newRequestQueue(FloatingWindow.instance);
        }
        this.lastReportTime = System.currentTimeMillis();
    }

    public String getNetworkType(final Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        String networkType = "unknown";
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            switch (activeNetworkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI: {
                    return "wifi";
                }
                case ConnectivityManager.TYPE_MOBILE: {
                    switch (activeNetworkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN: {
                            return "2G";
                        }
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP: {
                            return "3G";
                        }
                        case TelephonyManager.NETWORK_TYPE_LTE: {
                            return "4G";
                        }
                        default: {
                            return "unknown";
                        }
                    }
                }
            }
        }
        return networkType;
    }

    public void report(String packageName, String action) {
        synchronized (this.params) {
            if (FloatingWindow.instance != null) {
                if (!packageName.equals(FloatingWindow.instance.getApplication().getPackageName()) && !packageName.equals("com.android.motionelf") && !packageName.equals("test_keymapping")) {
                    this.lastReportTime = System.currentTimeMillis();
                }
                this.params.clear();
                String deviceId = DeviceConfig.deviceId;
                String sysVersion = ToastUtil.getSystemVersion();
                String appVersion = ToastUtil.getAppVersion();
                ToastUtil.saveDeviceId(FloatingWindow.instance, DeviceConfig.deviceId);
                String connectType = "";
                String gamepad = "";
                String firmwareRevision = "";
                if (DeviceConfig.connectionMode == 1 && DeviceConfig.gamepadConnected) {
                    gamepad = DeviceConfig.gamepadName;
                    firmwareRevision = DeviceConfig.firmwareRevision;
                    if (DeviceConfig.systemConnection) {
                        connectType = "system";
                    }
                    else {
                        connectType = "hall";
                    }
                }
                else if (DeviceConfig.driverVersionCode > 0 && DeviceConfig.otgConnected && DeviceConfig.connectionMode == 0) {
                    connectType = "otg";
                    gamepad = "X9";
                    firmwareRevision = "";
                }
                String driverVersion = "0.0.0.0";
                String activateType = "";
                if (DeviceConfig.driverVersionCode > 0) {
                    driverVersion = ToastUtil.formatVersion(DeviceConfig.driverVersionCode);
                    activateType = "root";
                    if (DeviceConfig.shellActivated) {
                        activateType = "shell";
                    }
                }
                final String manufacturer = Build.MANUFACTURER;
                final String model = Build.MODEL;
                final String networkType = this.getNetworkType(FloatingWindow.instance);
                this.params.put("action", action);
                this.params.put("deviceID", deviceId);
                this.params.put("sysVersion", sysVersion);
                this.params.put("imei", deviceId);
                this.params.put("gamepad", gamepad);
                this.params.put("appName", packageName);
                try {
                    final ApplicationInfo applicationInfo = FloatingWindow.instance.getPackageManager().getApplicationInfo(packageName, 0);
                    this.params.put("gameName", FloatingWindow.instance.getPackageManager().getApplicationLabel(applicationInfo).toString());
                }
                catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (ConfigManager.getConfig(packageName) != null) {
                    if (GameResponseData.supportedGamesJson.indexOf(packageName) != -1) {
                        this.params.put("flymappingGame", "1");
                    }
                    else {
                        this.params.put("flymappingGame", "0");
                    }
                }
                else {
                    this.params.put("flymappingGame", "-1");
                }
                this.params.put("fdgVersion", appVersion);
                this.params.put("driverVerison", driverVersion);
                this.params.put("activateType", activateType);
                this.params.put("manufacture", manufacturer);
                this.params.put("model", model);
                this.params.put("network", networkType);
                this.params.put("firmwareRevision", firmwareRevision);
                this.params.put("connectType", connectType);
                if (this.requestQueue == null) {
                    this.initRequestQueue();
                }
                if (this.requestQueue != null) {
                    final ReportRequest reportRequest = new ReportRequest(this, Request.Method.POST, AppPaths.reportUrl, new ReportSuccessListener(this), new ReportErrorListener(this));
                    this.requestQueue.add(reportRequest);
                    Logger.info("Remote OtherPost:" + this.params.get("deviceID"));
                }
                if (this.params.get("deviceID").length() > 0) {
                    Logger.info("Remote savedata:" + this.params.get("deviceID"));
                    try {
                        final JSONObject jsonObject = new JSONObject();
                        jsonObject.put("deviceID", deviceId);
                        jsonObject.put("deviceName", gamepad);
                        jsonObject.put("connectType", connectType);
                        jsonObject.put("driverVersion", driverVersion);
                        jsonObject.put("firmwareVersion", firmwareRevision);
                        jsonObject.put("appPkgName", FloatingWindow.instance.getPackageName());
                        jsonObject.put("appVersion", appVersion);
                        jsonObject.put("sysVersion", sysVersion);
                        jsonObject.put("manufacture", manufacturer);
                        jsonObject.put("model", model);
                        Logger.info("save deviceID:" + jsonObject.getString("deviceID"));
                        Logger.info("save deviceName:" + jsonObject.getString("deviceName"));
                        Logger.info("save connectType:" + jsonObject.getString("connectType"));
                        Logger.info("save driverVersion:" + jsonObject.getString("driverVersion"));
                        Logger.info("save firmwareVersion:" + jsonObject.getString("firmwareVersion"));
                        Logger.info("save appPkgName:" + jsonObject.getString("appPkgName"));
                        Logger.info("save appVersion:" + jsonObject.getString("appVersion"));
                        Logger.info("save sysVersion:" + jsonObject.getString("sysVersion"));
                        Logger.info("save manufacture:" + jsonObject.getString("manufacture"));
                        Logger.info("save model:" + jsonObject.getString("model"));
                        FloatingWindow.instance.getSharedPreferences("sp_name_main", Context.MODE_PRIVATE).edit().putString("tormeren_data_start_app", jsonObject.toString()).commit();
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    public void sendHeartbeatIfDue() {
        if (System.currentTimeMillis() - this.lastReportTime >= 600000L) {
            this.lastReportTime = System.currentTimeMillis();
            this.report(AppState.currentPackage, "HeartBeat");
        }
    }
}
