/*
 * Finds the gamepad by three routes. It can ask the system which devices of its HID profile are
 * connected, or scan BLE advertisements and open a GATT connection to the first match. Every route
 * writes the same DeviceConfig fields and differs only in systemConnection. The HID route then
 * clears the service's task, while the GATT route tells FZApplication. Raw frames reach the
 * listening screen only while frameEnabled is on, which FloatingWindow.setBleFrameEnabled sets
 * together with the driver's own flag.
 */
package com.android.motionelf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;

import com.game.motionelf.FZApplication;
import com.game.motionelf.GamepadConnectListener;
import com.tormeren.util.Logger;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

import java.util.ArrayList;

/**
 * The gamepad over Bluetooth: the system's HID link, a BLE scan and the app's own GATT link.
 */
public class BleManager {
    final FloatingWindow window;
    /**
     * Off by default; handleRawData drops every frame until it is set.
     */
    boolean frameEnabled;
    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            if (AppState.isGamepadName(device.getName())) {
                // Stopping at the first match keeps later scan results from opening more GATT
                // connections.
                cancelScan();
                connectDevice(device, device.getAddress());
            }
        }
    };

    BleManager(FloatingWindow wnd) {
        this.window = wnd;
    }

    /** A gamepad connected through the system's HID profile counts as connected. */
    public void checkBleProfile() {
        BluetoothAdapter.getDefaultAdapter().getProfileProxy(window, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                // Every connected gamepad sets the same fields, so with several the last one's
                // name stays; each one also clears the current task.
                for (BluetoothDevice device : proxy.getConnectedDevices()) {
                    if (AppState.isGamepadName(device.getName())) {
                        DeviceConfig.gamepadConnected = true;
                        DeviceConfig.gamepadName = device.getName();
                        DeviceConfig.systemConnection = true;
                        DeviceConfig.connectionMode = 1;
                        AppState.requestChange();
                    }
                }
            }

            @Override
            public void onServiceDisconnected(int profile) {
            }
        }, 4);
    }

    /** 0 starts a scan that connects the first gamepad found, 3 stops it. */
    public void setScanMode(int mode) {
        // Any other mode does nothing. The empty filter list lets every advertisement reach
        // scanCallback, where the name check does the filtering.
        if (mode == 0) {
            ScanSettings settings = new ScanSettings.Builder().setScanMode(2).setUseHardwareBatchingIfSupported(false).build();
            BluetoothLeScannerCompat.getScanner().startScan(new ArrayList<>(), settings, scanCallback);
        } else if (mode == 3) {
            cancelScan();
        }
    }

    public void cancelScan() {
        BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
    }

    public void connectDevice(BluetoothDevice device, String address) {
        Logger.info("connect gamepad " + address);
        // With autoConnect false this asks for a direct connection now; only STATE_CONNECTED is
        // acted on, other states change nothing here.
        device.connectGatt(window, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    DeviceConfig.gamepadConnected = true;
                    DeviceConfig.gamepadName = device.getName();
                    DeviceConfig.systemConnection = false;
                    DeviceConfig.connectionMode = 1;
                    // Unlike the HID route, this reports through FZApplication, which also sets
                    // ConnectState and tells the listening screen.
                    FZApplication.getInstance().notifyGamepadConnected();
                }
            }
        });
    }

    public void handleRawData(byte[] data) {
        GamepadConnectListener listener = FZApplication.getInstance().getConnectListener();
        // Frames are dropped while frames are off or while no screen has registered a listener.
        if (frameEnabled && listener != null) {
            listener.onDataReceived(data);
        }
    }

    /** Tells the driver whether macros are on. */
    public void updateMacroMode() {
        // Goes out as "macro 1" or "macro 0" through the driver's single writer thread, after any
        // command queued earlier.
        window.keyMapping.send("macro " + (AppState.macroMode ? 1 : 0));
    }
}
