/*
 * Receives the HID profile proxy requested in startScan and stores it on the activity for
 * connectDevice and onDestroy. A service disconnection leaves the stored proxy as it was.
 */
package com.tormeren.android.tutorial.connect;

import android.bluetooth.BluetoothProfile;

class ProfileListener implements BluetoothProfile.ServiceListener {

    final Activity_Gamepad_Connect_2 activity;

    ProfileListener(Activity_Gamepad_Connect_2 activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(int profile,BluetoothProfile proxy) {
        activity.profileProxy = proxy;
    }

    @Override
    public void onServiceDisconnected(int profile) {
    }
}
