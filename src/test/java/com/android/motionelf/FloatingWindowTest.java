package com.android.motionelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import com.game.motionelf.FZApplication;
import com.game.motionelf.GamepadConnectListener;
import com.game.motionelf.stub.DriverStub;
import com.tormeren.common.ConnectState;
import com.tormeren.config.ConfigManager;
import com.tormeren.util.AppPaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {
    private Application app;
    private DriverStub driver;
    private ServiceController<FloatingWindow> controller;
    private FloatingWindow w;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        driver = DriverStub.start(0);
        AppPaths.driverPort = driver.port();
        AppState.currentPackage = "";
        AppState.refreshSuspended = false;
        DeviceConfig.gamepadConnected = false;
        DeviceConfig.otgConnected = false;
        DeviceConfig.driverVersionCode = 0;
        ConnectState.state = 0;
        controller = Robolectric.buildService(FloatingWindow.class).create();
        w = controller.get();
        waitFor(() -> DeviceConfig.driverVersionCode == 0x01000001 && !DeviceConfig.shellActivated);
    }

    @After
    public void tearDown() throws Exception {
        controller.destroy();
        driver.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static Intent ev(String action) {
        return new Intent("tormeren_gamepad_service_event").putExtra("action", action);
    }

    void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void writeConfig(String name, int version) {
        ConfigManager.writeConfig(new File(AppPaths.configDir, name + ".cfg"), "A=tap 10 20", version);
    }

    @Test
    public void driverCommandActionsReachTheDriver() throws Exception {
        send(ev("set_rotation_event").putExtra("extra", 1));
        send(ev("set_otg_mode").putExtra("extra", 2));
        send(ev("start_test_keymapping"));
        send(ev("set_otg_mode").putExtra("extra", 3));
        assertTrue(AppState.otgModePending);
        send(ev("end_test_keymapping"));
        send(ev("reset_idc"));
        send(ev("FloatingMappingIcon_Width").putExtra("width", 640));
        for (String action : new String[] {"key_test_three_down", "key_test_three_up"}) {
            Intent touch = ev(action);
            for (int i = 1; i <= 3; i++) {
                touch.putExtra("x" + i, 100f * i).putExtra("y" + i, 10f * i);
            }
            send(touch);
        }
        send(ev("insert_touch_one").putExtra("x1", 320f).putExtra("y1", 235f));
        send(ev("socket_test").putExtra("extra", "hello"));
        send(ev("do_pause_mapping"));
        assertTrue(AppState.refreshSuspended);
        send(ev("do_resume_mapping"));
        send(ev("uart_mode_start"));
        send(ev("uart_mode_end"));
        send(ev("apex_urat_mode_start"));
        send(ev("km_enable_ble_frame").putExtra("extra", true));
        send(ev("update_macro_mode").putExtra("extra", 1));
        send(ev("fw_request_change"));
        send(ev("reset_server"));
        List<String> expected = Arrays.asList("rotation 1", "otg 2", "reset_idc",
                "touch_down 50.0 10.0 100.0 20.0 150.0 30.0", "touch_up 50.0 10.0 100.0 20.0 150.0 30.0",
                "event 3 128 128 0 64 5 0", "test hello", "pause", "resume", "uart start", "uart end",
                "apex_uart 1", "ble_frame 1", "macro 0", "fw_change", "exit");
        waitFor(() -> driver.lines.size() >= expected.size() && driver.connections == 2);
        assertEquals(expected, driver.lines);
        assertFalse(AppPaths.serverResetRequested);

        send(ev("send_simulator_ip").putExtra("extra", "127.0.0.1"));
        waitFor(() -> driver.connections == 3);
    }

    @Test
    public void serviceActionsHaveTheirEffects() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        w.checkXiaomiState();
        send(ev("check_mi_another_model"));
        Intent answer = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "answer_mi_another_model".equals(i.getStringExtra("action"))).findFirst().get();
        assertEquals(1, answer.getIntExtra("extra", 0));
        assertFalse(w.miAnotherModel);

        UsbDevice pad = new UsbDevice.Builder("/dev/bus/usb/001/002", 1, 2, 0, 0, 0, "maker", "X9", "1",
                new UsbConfiguration[0], "1", false, false, false, false, false).build(new IUsbSerialReader.Default());
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(pad, true);
        send(ev("usb_host_event"));
        assertTrue(DeviceConfig.otgConnected);
        assertEquals(0, DeviceConfig.connectionMode);

        String pkg = "com.example.cache";
        writeConfig(pkg, 1);
        AppState.currentPackage = pkg;
        assertEquals(1, ConfigManager.getConfig(pkg).version);
        writeConfig(pkg, 2);
        send(ev("clear_config_cache").putExtra("extra", pkg));
        assertEquals(2, ConfigManager.getConfig(pkg).version);
        writeConfig(pkg, 3);
        send(ev("selfdefine_updateframe"));
        assertEquals(3, ConfigManager.getConfig(pkg).version);

        driver.send("kill 驱动已退出");
        waitFor(() -> "驱动已退出".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "action_kill_hall".equals(i.getStringExtra("action"))));

        send(ev("stop_service"));
        assertTrue(shadowOf(w).isStoppedBySelf());
    }

    @Test
    public void gamepadOverBluetooth() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice pad = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(pad).setName("Feizhi-T1");
        shadowOf(adapter).setProfileProxy(4, (BluetoothProfile) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {BluetoothProfile.class}, (proxy, method, args) -> Collections.singletonList(pad)));
        send(ev("check_ble_profile"));
        assertTrue(DeviceConfig.gamepadConnected && DeviceConfig.systemConnection);
        assertEquals("Feizhi-T1", DeviceConfig.gamepadName);

        send(ev("ble_scan_event").putExtra("ble_extra", 1));
        assertEquals(1, shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().size());
        send(ev("ble_scan_event").putExtra("ble_extra", 0));
        assertEquals(0, shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().size());

        List<Object> heard = new ArrayList<>();
        FZApplication.getInstance().setConnectListener(new GamepadConnectListener() {
            public void onDataReceived(byte[] data) {
                heard.add(data[0]);
            }

            public void onGamepadConnected() {
                heard.add("connected");
            }
        });
        send(ev("bluetoothclient_connect_device").putExtra("extra", pad).putExtra("extra1", pad.getAddress()));
        shadowOf(pad).simulateGattConnectionChange(0, BluetoothProfile.STATE_CONNECTED);
        assertFalse(DeviceConfig.systemConnection);
        assertEquals(1, ConnectState.state);
        send(ev("ble_row_data").putExtra("extra", new byte[] {7}));
        send(ev("km_enable_ble_frame").putExtra("extra", true));
        send(ev("ble_row_data").putExtra("extra", new byte[] {8}));
        assertEquals(Arrays.asList("connected", (byte) 8), heard);
    }

    @Test
    public void orientationHandlerBranches() throws Exception {
        String pkg = "com.example.turn";
        AppState.currentPackage = pkg;
        w.mappingActive = true;
        w.currentTaskWhenConnect = pkg;
        w.taskChangeHandler.handleMessage(Message.obtain(null, 0));
        assertFalse(w.mappingActive);
        assertEquals("", w.currentTaskWhenConnect);

        ConnectState.state = 1;
        writeConfig(pkg, 1);
        ConfigManager.reloadConfig(pkg);
        writeConfig(pkg, 2);
        w.currentTaskWhenConnect = pkg;
        w.taskChangeHandler.handleMessage(Message.obtain(null, 3));
        assertEquals(1, ConfigManager.getConfig(pkg).version);
        w.currentTaskWhenConnect = "com.example.other";
        w.taskChangeHandler.handleMessage(Message.obtain(null, 3));
        assertEquals(2, ConfigManager.getConfig(pkg).version);
        assertEquals(pkg, w.currentTaskWhenConnect);

        w.mappingActive = true;
        w.refreshCounter = 0;
        w.floatingWindowHandler.removeMessages(0);
        for (int i = 1; i <= 3; i++) {
            w.taskChangeHandler.handleMessage(Message.obtain(null, 0));
            assertEquals(i, w.refreshCounter);
        }
        assertFalse(w.floatingWindowHandler.hasMessages(0));
        w.taskChangeHandler.handleMessage(Message.obtain(null, 0));
        assertEquals(0, w.refreshCounter);
        assertTrue(w.floatingWindowHandler.hasMessages(0));
    }
}
