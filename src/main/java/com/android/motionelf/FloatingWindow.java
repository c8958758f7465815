/*
 * onCreate builds the service's parts in a fixed order. The hall handler comes before the driver
 * client, whose reader thread posts to it, and the driver client connects as soon as it is made.
 * The service registers for one broadcast action and starts the heartbeat and brand-check threads,
 * and onDestroy asks those threads to stop through two volatile flags. Game changes, configuration
 * changes and mapping loads are passed as messages to handlers made in onCreate, so their work
 * runs on the main thread in arrival order.
 */
package com.android.motionelf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;

import com.tormeren.config.ConfigBundle;
import com.tormeren.config.ConfigManager;

/**
 * The background service: takes the hall's broadcasts, keeps the mapping of the game in front
 * applied through the key-mapping driver and reports usage.
 */
public class FloatingWindow extends Service {
    public static FloatingWindow instance;
    public static boolean tcpipActivationAvailable;
    KeyMapping keyMapping;
    KeyMapping mappingController;
    BleManager bleManager;
    GamepadDevice gamepadDevice;
    Handler taskChangeHandler;
    Handler heartbeatHandler;
    Handler brandCheckHandler;
    Handler simulatorIpHandler;
    FloatingWindowHandler floatingWindowHandler;
    HallHandler hallHandler;
    private ActionReceiver actionReceiver;
    volatile boolean heartbeatRunning;
    volatile boolean brandCheckStopped;
    boolean keyEventEnabled;
    boolean miAnotherModel;
    int mappingState;
    String currentTask = "";
    String currentTaskWhenConnect = "";
    boolean mappingActive;
    int refreshCounter;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so AppState.requestChange and FZApplication can reach the service while the
        // rest is built.
        instance = this;
        DeviceConfig.deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The mapping size starts equal to the display size, so CoordinateUtil.convertX returns x
        // unchanged until something sets it otherwise.
        AppState.mappingWidth = getResources().getDisplayMetrics().widthPixels;
        AppState.mappingHeight = getResources().getDisplayMetrics().heightPixels;
        // Must exist before KeyMapping, because the driver's reader thread posts every line it
        // reads to window.hallHandler.
        hallHandler = new HallHandler(this);
        keyMapping = new KeyMapping(this);
        // keyMapping and mappingController are one object, and the next three handler fields share
        // one OrientationHandler, so messages sent through any of them land in the same queue.
        mappingController = keyMapping;
        bleManager = new BleManager(this);
        taskChangeHandler = new OrientationHandler(this);
        heartbeatHandler = taskChangeHandler;
        brandCheckHandler = taskChangeHandler;
        simulatorIpHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 1 carries a host string and reconnects the driver to that host; all
                // other messages are ignored.
                if (msg.what == 1) {
                    keyMapping.connect((String) msg.obj);
                }
            }
        };
        floatingWindowHandler = new FloatingWindowHandler(this);
        new DeviceInitHandler(this).sendEmptyMessage(0);
        actionReceiver = new ActionReceiver(this);
        IntentFilter filter = new IntentFilter("tormeren_gamepad_service_event");
        // The flag overload exists from API 33; RECEIVER_EXPORTED lets the broadcast come from
        // other apps.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(actionReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(actionReceiver, filter);
        }
        heartbeatRunning = true;
        new Thread(new HeartbeatTask(this)).start();
        new Thread(new BrandCheckTask(this)).start();
    }

    @Override
    public void onDestroy() {
        // Both flags are volatile so the two threads see the change; the threads are not joined
        // here.
        heartbeatRunning = false;
        brandCheckStopped = true;
        unregisterReceiver(actionReceiver);
        // close queues the socket close and shuts the writer down, so any send after this is
        // dropped.
        keyMapping.close();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so no binder is returned.
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Message 3 is sent on every configuration change, not only on rotation.
        taskChangeHandler.sendEmptyMessage(3);
    }

    public void handleGameChange(String packageName) {
        AppState.currentPackage = packageName;
        StatisticsReporter.getInstance().report(packageName, "StartGame");
        // The package is stored before message 0 is sent, so the handler reads the new package.
        taskChangeHandler.sendEmptyMessage(0);
    }

    /** Sends the game's config to the mapping; keepCached skips reading its file again. */
    public void loadMapping(String name, boolean keepCached) {
        // keepCached true takes the cached config; false reads the file again. A null bundle sends
        // message 1 instead of message 0 with the bundle.
        ConfigBundle bundle = keepCached ? ConfigManager.getConfig(name) : ConfigManager.reloadConfig(name);
        if (bundle != null) {
            floatingWindowHandler.obtainMessage(0, bundle).sendToTarget();
        } else {
            floatingWindowHandler.sendEmptyMessage(1);
        }
    }

    public void refreshMapping() {
        loadMapping(currentTask, true);
    }

    public void notifyResult(boolean success) {
        mappingActive = success;
    }

    public void updateMappingMode(int mode) {
        mappingState = mode;
    }

    public void stopFloatingService() {
        stopSelf();
    }

    public void setBleFrameEnabled(boolean enabled) {
        bleManager.frameEnabled = enabled;
        // The local frame gate and the driver get the same on/off state, as "ble_frame 1" or
        // "ble_frame 0".
        keyMapping.send("ble_frame " + (enabled ? 1 : 0));
    }

    public void onFirmwareChangeRequested() {
        keyMapping.send("fw_change");
    }

    public void startUartMode() {
        keyMapping.send("uart start");
    }

    public void endUartMode() {
        keyMapping.send("uart end");
    }

    public void updateApexUartMode() {
        keyMapping.send("apex_uart " + (DeviceConfig.apexUartMode ? 1 : 0));
    }

    public void checkXiaomiState() {
        // miAnotherModel is true exactly when the app may not draw over other apps.
        miAnotherModel = !Settings.canDrawOverlays(this);
    }
}
