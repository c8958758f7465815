/*
 * Runs once per process before any screen or the service. It stores itself for getInstance, fills
 * AppPaths and LayoutMetrics, creates the config directory and sets up the image loader, then
 * starts the service. Both the Bluetooth ACL receiver and BleManager's GATT callback end in
 * notifyGamepadConnected. That method updates the connection state, tells the service and tells
 * the one registered screen.
 */
package com.game.motionelf;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.motionelf.AppState;
import com.android.motionelf.FloatingWindow;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tormeren.common.ConnectState;
import com.tormeren.floating.layout.LayoutMetrics;
import com.tormeren.util.AppPaths;

import java.io.File;

/**
 * The application: fills the settings, sets up the image loader and tells the screen that listens
 * when a gamepad connects.
 */
public class FZApplication extends Application {
    private static FZApplication instance;
    private GamepadConnectListener connectListener;

    public static FZApplication getInstance() {
        return instance;
    }

    /**
     * Holds one listener at a time: a new one replaces the old, and null removes it.
     */
    public void setConnectListener(GamepadConnectListener listener) {
        this.connectListener = listener;
    }

    public GamepadConnectListener getConnectListener() {
        return connectListener;
    }

    /** A gamepad connected: ConnectState becomes 1, the running service reloads the mapping, the listening screen is told. */
    public void notifyGamepadConnected() {
        ConnectState.state = 1;
        // The service may not be running yet, and requestChange needs FloatingWindow.instance.
        if (FloatingWindow.instance != null) {
            AppState.requestChange();
        }
        if (connectListener != null) {
            connectListener.onGamepadConnected();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance works for everything started below.
        instance = this;
        AppPaths.serverUrl = getString(R.string.server_url);
        AppPaths.configDir = new File(getFilesDir(), "config");
        // The directory exists before the service or any screen lists or writes config files in
        // it.
        AppPaths.configDir.mkdirs();
        LayoutMetrics.density = getResources().getDisplayMetrics().density;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Any ACL connection from a device whose name passes AppState.isGamepadName
                // counts, even one that the HID route also reports.
                if (device != null && AppState.isGamepadName(device.getName())) {
                    notifyGamepadConnected();
                }
            }
        }, new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED));
        // Started last, once the paths and the directory are ready.
        startService(new Intent(this, FloatingWindow.class));
    }
}
