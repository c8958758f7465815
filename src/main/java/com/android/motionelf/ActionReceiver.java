package com.android.motionelf;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tormeren.config.ConfigManager;
import com.tormeren.a.CoordinateUtil;
import com.tormeren.util.AppPaths;
import com.tormeren.util.Logger;
import com.tormeren.b.MappingTestReporter;
import com.tormeren.util.ToastUtil;

/**
 * Broadcast receiver of the floating window; dispatches on the "action" extra.
 */
class ActionReceiver extends BroadcastReceiver {
    final FloatingWindow window;

    ActionReceiver(FloatingWindow wnd) {
        this.window = wnd;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra("action");
        if (action != null && !action.equals("")) {
            if (action.equals("start_game_event")) {
                AppState.currentPackage = intent.getStringExtra("pkg_name_extra");
                window.updateMappingMode(0);
                window.handleGameChange(AppState.currentPackage);
            }
            else if (action.equals("set_rotation_event")) {
                AppState.rotation = intent.getIntExtra("extra", 0);
                window.keyMapping.SocketWriteSetTSRotation((byte) AppState.rotation);
            }
            else if (action.equals("send_simulator_ip")) {
                AppState.simulatorIp = intent.getStringExtra("extra");
                Message msg = new Message();
                msg.what = 1;
                msg.obj = AppState.simulatorIp;
                window.simulatorIpHandler.sendMessage(msg);
            }
            else if (action.equals("usb_host_event")) {
                if (window.gamepadDevice != null) {
                    window.gamepadDevice.checkUsbDevice();
                }
            }
            else if (action.equals("check_ble_profile")) {
                if (window.bleManager != null) {
                    window.bleManager.checkBleProfile();
                }
            }
            else if (action.equals("ble_scan_event")) {
                if (window.bleManager != null) {
                    int state = intent.getIntExtra("ble_extra", 1);
                    if (state == 1) {
                        window.bleManager.setScanMode(0);
                    }
                    else if (state == 0) {
                        window.bleManager.setScanMode(3);
                    }
                }
            }
            else if (action.equals("ble_scan_cancel_event")) {
                if (window.bleManager != null) {
                    window.bleManager.cancelScan();
                }
            }
            else if (action.equals("start_test_keymapping")) {
                Logger.info("BROADCAST_ACTION_START_TEST_KEYMAPPING");
                AppState.packageBeforeTest = window.getPackageName();
                AppState.currentPackage = AppState.testKeymappingPackage;
                window.taskChangeHandler.sendEmptyMessage(10);
            }
            else if (action.equals("end_test_keymapping")) {
                Logger.info("BROADCAST_ACTION_END_TEST_KEYMAPPING");
                AppState.currentPackage = window.getPackageName();
                window.taskChangeHandler.sendEmptyMessage(10);
            }
            else if (action.equals("stop_service")) {
                window.stopFloatingService();
            }
            else if (action.equals("close_x9_socket")) {
                // Nothing to do for this action.
            }
            else if (action.equals("selfdefine_updateframe")) {
                ConfigManager.reloadConfig(AppState.currentPackage);
                window.taskChangeHandler.sendEmptyMessage(2);
            }
            else if (action.equals("set_otg_mode")) {
                if (AppState.isOtgModeDeferred()) {
                    AppState.otgModePending = true;
                }
                else if (window.keyMapping != null) {
                    int state = intent.getIntExtra("extra", 0);
                    window.keyMapping.setOTGMode(state);
                }
            }
            else if (action.equals("update_macro_mode")) {
                int macroVal = intent.getIntExtra("extra", 0);
                if (macroVal == 1) {
                    AppState.macroMode = false;
                }
                else {
                    AppState.macroMode = true;
                }
                if (window.bleManager != null) {
                    window.bleManager.updateMacroMode();
                }
            }
            else if (action.equals("reset_idc")) {
                if (window.keyMapping != null) {
                    window.keyMapping.resetIDC();
                }
            }
            else if (action.equals("reset_server")) {
                AppPaths.serverResetRequested = true;
                if (window.keyMapping != null) {
                    window.keyMapping.exitServer();
                }
            }
            else if (action.equals("km_enable_key_event")) {
                window.keyEventEnabled = intent.getBooleanExtra("extra", false);
            }
            else if (action.equals("km_enable_ble_frame")) {
                boolean enableFrame = intent.getBooleanExtra("extra", false);
                window.setBleFrameEnabled(enableFrame);
            }
            else if (action.equals("request_change")) {
                AppState.requestChange();
            }
            else if (action.equals("fw_request_change")) {
                AppState.requestFirmwareChange();
                window.onFirmwareChangeRequested();
            }
            else if (action.equals("key_test_three_down")) {
                float x1 = intent.getFloatExtra("x1", 0f);
                float y1 = intent.getFloatExtra("y1", 0f);
                float x2 = intent.getFloatExtra("x2", 0f);
                float y2 = intent.getFloatExtra("y2", 0f);
                float x3 = intent.getFloatExtra("x3", 0f);
                float y3 = intent.getFloatExtra("y3", 0f);
                if (window.keyMapping != null) {
                    window.keyMapping.InsertEvent(CoordinateUtil.convertX(x1), y1, CoordinateUtil.convertX(x2), y2,
                            CoordinateUtil.convertX(x3), y3);
                }
            }
            else if (action.equals("key_test_three_up")) {
                float x1 = intent.getFloatExtra("x1", 0f);
                float y1 = intent.getFloatExtra("y1", 0f);
                float x2 = intent.getFloatExtra("x2", 0f);
                float y2 = intent.getFloatExtra("y2", 0f);
                float x3 = intent.getFloatExtra("x3", 0f);
                float y3 = intent.getFloatExtra("y3", 0f);
                if (window.keyMapping != null) {
                    window.keyMapping.InsertEvent_UP(CoordinateUtil.convertX(x1), y1, CoordinateUtil.convertX(x2), y2,
                            CoordinateUtil.convertX(x3), y3);
                }
            }
            else if (action.equals("insert_touch_one")) {
                float x = intent.getFloatExtra("x1", 0f);
                float y = intent.getFloatExtra("y1", 0f);
                if (window.keyMapping != null) {
                    window.keyMapping.InsertEvent(x, y);
                }
            }
            else if (action.equals("check_mi_another_model")) {
                Intent replyIntent = new Intent("tormeren_gamepad_service_event");
                replyIntent.putExtra("action", "answer_mi_another_model");
                replyIntent.putExtra("extra", window.miAnotherModel ? 1 : 0);
                window.sendBroadcast(replyIntent);
                window.miAnotherModel = false;
            }
            else if (action.equals("close_floating")) {
                window.handleGameChange(window.getApplication().getPackageName());
            }
            else if (action.equals("floating_permission_check")) {
                if (window.keyMapping != null) {
                    ToastUtil.logEvent(window, "FloatingTurnOn2Fail");
                    window.keyMapping.startFloatingTutorial();
                }
            }
            else if (action.equals("uart_mode_start")) {
                window.startUartMode();
            }
            else if (action.equals("uart_mode_end")) {
                window.endUartMode();
            }
            else if (action.equals("ble_row_data")) {
                byte[] bleData = intent.getByteArrayExtra("extra");
                window.bleManager.handleRawData(bleData);
            }
            else if (action.equals("apex_urat_mode_start")) {
                DeviceConfig.apexUartMode = true;
                window.updateApexUartMode();
            }
            else if (action.equals("apex_urat_mode_end")) {
                DeviceConfig.apexUartMode = false;
                window.updateApexUartMode();
            }
            else if (action.equals("socket_test")) {
                if (window.keyMapping != null) {
                    String socketData = intent.getStringExtra("extra");
                    window.keyMapping.setSocketTest(socketData);
                }
            }
            else if (action.equals("clear_config_cache")) {
                String pkgName = intent.getStringExtra("extra");
                if (pkgName != null) {
                    ConfigManager.clearCache(pkgName);
                }
            }
            else if (action.equals("do_pause_mapping")) {
                window.mappingController.pause();
            }
            else if (action.equals("do_resume_mapping")) {
                window.mappingController.resume();
            }
            else if (action.equals("send_connect_state_to_driver")) {
                // Nothing to do for this action.
            }
            else if (action.equals("FloatingMappingIcon_Width")) {
                int width = intent.getIntExtra("width", 0);
                AppState.mappingWidth = width;
                Logger.debug("Remote RRRRRRR  width:" + AppState.mappingWidth);
                window.taskChangeHandler.sendEmptyMessage(1);
            }
            else if (action.equals("Event_MappingTestFail_To_Remote")) {
                MappingTestReporter.reportFailure();
            }
            else if (action.equals("tcpip_have_able_to_active")) {
                FloatingWindow.tcpipActivationAvailable = true;
            }
            else if (action.equals("bluetoothclient_connect_device")) {
                BluetoothDevice device = intent.getParcelableExtra("extra");
                String address = intent.getStringExtra("extra1");
                window.bleManager.connectDevice(device, address);
            }
        }
    }
}
