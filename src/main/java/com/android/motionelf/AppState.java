/*
 * Static fields hold the state that the service, the Bluetooth code and the screens read and write
 * directly, with no locking. The helper methods answer questions from that state. requestChange
 * signals a change by clearing the service's current task.
 */
package com.android.motionelf;

import com.tormeren.common.ConnectState;

/**
 * State of the app that the screens and the service share.
 */
public class AppState {
    /**
     * Starts as an empty string rather than null, so isOtgModeDeferred can call equals on it
     * without a null check.
     */
    public static String currentPackage = "";
    public static int rotation;
    public static String simulatorIp;
    public static String testKeymappingPackage = "test_keymapping";
    public static String packageBeforeTest;
    public static boolean otgModePending;
    public static boolean macroMode;
    public static int mappingWidth;
    public static int mappingHeight;
    public static boolean refreshSuspended;

    /** A gamepad's name starts with the prefix that the connect guide's scan matches. */
    public static boolean isGamepadName(String name) {
        return name != null && name.toLowerCase().startsWith("feizhi");
    }

    /** True while the key-mapping test runs. */
    public static boolean isOtgModeDeferred() {
        return currentPackage.equals(testKeymappingPackage);
    }

    /** The service's next tick takes the current package as a new task and loads its mapping again. */
    public static void requestChange() {
        // Needs the service to exist, because instance is null until FloatingWindow.onCreate runs;
        // FZApplication checks for that before calling here.
        FloatingWindow.instance.currentTask = "";
    }

    public static void requestFirmwareChange() {
        requestChange();
    }

    public static boolean isConnected() {
        // Any one of three sources is enough: ConnectState 1 from
        // FZApplication.notifyGamepadConnected, a gamepad found by BleManager, or a USB device
        // found by GamepadDevice.
        return ConnectState.state == 1 || DeviceConfig.gamepadConnected || DeviceConfig.otgConnected;
    }
}
