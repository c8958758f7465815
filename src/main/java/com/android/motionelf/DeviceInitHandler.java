package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

/**
 * Creates the gamepad device for the floating window.
 */
class DeviceInitHandler extends Handler {
    final FloatingWindow window;

    DeviceInitHandler(FloatingWindow wnd) {
        this.window = wnd;
    }

    @Override
    public void handleMessage(Message msg) {
        window.gamepadDevice = new GamepadDevice(window.getApplicationContext());
    }
}
