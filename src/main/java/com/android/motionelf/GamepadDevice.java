/*
 * Marks the gamepad as connected over OTG whenever any USB device is attached, and then clears the
 * service's task.
 */
package com.android.motionelf;

import android.content.Context;
import android.hardware.usb.UsbManager;

/**
 * The gamepad over USB (OTG).
 */
public class GamepadDevice {
    final UsbManager usbManager;

    GamepadDevice(Context context) {
        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    public void checkUsbDevice() {
        // Any attached USB device counts, not only a gamepad; an empty list sets otgConnected
        // false and changes nothing else.
        DeviceConfig.otgConnected = !usbManager.getDeviceList().isEmpty();
        if (DeviceConfig.otgConnected) {
            DeviceConfig.connectionMode = 0;
            AppState.requestChange();
        }
    }
}
