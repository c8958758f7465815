/*
 * Static fields shared by the service and the screens. BleManager and GamepadDevice fill the
 * connection fields, and KeyMapping fills driverVersionCode and shellActivated from the driver's
 * first line.
 */
package com.android.motionelf;

/**
 * What the service knows of the device, the gamepad and the driver.
 */
public class DeviceConfig {
    public static String deviceId = "";
    public static boolean gamepadConnected;
    public static String gamepadName = "";
    public static String firmwareRevision = "";
    /** The gamepad is connected through the system's HID profile (else through the app's GATT link). */
    public static boolean systemConnection;
    /** 0 OTG, 1 Bluetooth. */
    public static int connectionMode;
    public static boolean otgConnected;
    public static int driverVersionCode;
    public static boolean shellActivated;
    public static boolean apexUartMode;
}
