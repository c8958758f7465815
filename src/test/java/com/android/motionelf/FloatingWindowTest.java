/*
 * Tests the FloatingWindow service end to end. Each test drives it with broadcasts, direct handler
 * calls or Bluetooth and USB shadows, then checks the lines DriverStub received, the reports
 * StubServer collected, and static state in DeviceConfig, AppState and ConnectState. setUp resets
 * those statics, starts both stubs, creates the service and waits until the driver handshake has
 * set the version. The helpers send broadcasts and idle the main looper, so receivers have run
 * before the next assertion.
 */
package com.android.motionelf;

import static com.game.motionelf.TestWait.waitFor;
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import com.game.motionelf.FZApplication;
import com.game.motionelf.GamepadConnectListener;
import com.game.motionelf.stub.DriverStub;
import com.game.motionelf.stub.StubServer;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Instrumented: the service's System.currentTimeMillis() is Robolectric's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.android.motionelf")
public class FloatingWindowTest {
    Application app;
    DriverStub driver;
    FloatingWindow w;
    StubServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        driver = DriverStub.start(0);
        server = StubServer.start(0);
        AppPaths.reportUrl = server.url() + "/API/androidData";
        AppPaths.driverPort = driver.port();
        // These statics are set before the service is created, so the service starts from a
        // disconnected, no-game state.
        AppState.currentPackage = "";
        DeviceConfig.gamepadConnected = false;
        DeviceConfig.otgConnected = false;
        DeviceConfig.driverVersionCode = 0;
        ConnectState.state = 0;
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        w = Robolectric.buildService(FloatingWindow.class).create().get();
        waitFor(() -> DeviceConfig.driverVersionCode == 0x01000001 && !DeviceConfig.shellActivated);
    }

    @After
    public void tearDown() throws Exception {
        w.onDestroy();
        driver.stop();
        server.stop();
    }

    static Intent ev(String action) {
        return new Intent("tormeren_gamepad_service_event").putExtra("action", action);
    }

    void send(Intent intent) {
        app.sendBroadcast(intent);
        // Idling the main looper runs the receivers, so the broadcast's effects are visible on the
        // next line.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void send(String... actions) {
        for (String action : actions) {
            send(ev(action));
        }
    }

    void tick(int what) {
        // Calls handleMessage directly, so the branch runs at once without going through the
        // message queue.
        w.taskChangeHandler.handleMessage(Message.obtain(null, what));
    }

    Intent broadcast(String action) {
        // Finds the first broadcast carrying that action extra; get throws if none was sent, which
        // fails the test.
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> action.equals(i.getStringExtra("action"))).findFirst().get();
    }

    /** Waits for the server stand-in to get the report; gives the values of its keys. */
    String reported(String action, String appName, String... keys) throws InterruptedException {
        // A one-slot array lets the lambda keep the match; keys absent from the report join as
        // "null".
        Map<String, String>[] found = new Map[1];
        waitFor(() -> (found[0] = server.reports.stream().filter(r -> action.equals(r.get("action"))
                && appName.equals(r.get("appName"))).findFirst().orElse(null)) != null);
        return Arrays.stream(keys).map(found[0]::get).collect(Collectors.joining(" "));
    }

    BluetoothDevice connectSystemPad() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice pad = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(pad).setName("Feizhi-T1");
        // Every call on this profile proxy returns a list holding only the pad, so any device
        // query the service makes on profile 4 yields the pad.
        shadowOf(adapter).setProfileProxy(4, (BluetoothProfile) Proxy.newProxyInstance(BluetoothProfile.class.getClassLoader(),
                new Class<?>[] {BluetoothProfile.class}, (proxy, method, args) -> Collections.singletonList(pad)));
        send("check_ble_profile");
        return pad;
    }

    static int cached(String name) {
        // Reads the version ConfigManager currently holds for the package; the tests use it to see
        // whether a rewritten file has been reloaded.
        return ConfigManager.getConfig(name).version;
    }

    static void writeConfig(String name, int version) {
        ConfigManager.writeConfig(new File(AppPaths.configDir, name + ".cfg"), "A=tap", version);
    }

    @Test
    public void driverCommandActionsReachTheDriver() throws Exception {
        // Each action must produce its expected driver line, in order; start_test_keymapping,
        // end_test_keymapping and the width change add no line of their own.
        send(ev("set_rotation_event").putExtra("extra", 1));
        send(ev("set_otg_mode").putExtra("extra", 2));
        send("start_test_keymapping");
        // During key-mapping test mode the OTG change is held as pending, and no otg 3 line is
        // sent.
        send(ev("set_otg_mode").putExtra("extra", 3));
        assertTrue(AppState.otgModePending);
        send("end_test_keymapping", "reset_idc");
        send(ev("FloatingMappingIcon_Width").putExtra("width", 640));
        for (String action : new String[] {"key_test_three_down", "key_test_three_up"}) {
            Intent touch = ev(action);
            for (int i = 1; i <= 3; i++) {
                // Touch points go out with x at 100, 200 and 300 and y at 10, 20 and 30; the
                // expected lines show x as 50, 100 and 150 with y unchanged.
                touch.putExtra("x" + i, 100f * i).putExtra("y" + i, 10f * i);
            }
            send(touch);
        }
        send(ev("insert_touch_one").putExtra("x1", 320f).putExtra("y1", 235f));
        send(ev("socket_test").putExtra("extra", "hello"));
        send("do_pause_mapping");
        assertTrue(AppState.refreshSuspended);
        send("do_resume_mapping", "uart_mode_start", "uart_mode_end", "apex_urat_mode_start");
        send(ev("km_enable_ble_frame").putExtra("extra", true));
        send(ev("update_macro_mode").putExtra("extra", 1));
        send("fw_request_change", "reset_server");
        List<String> expected = Arrays.asList("rotation 1", "otg 2", "reset_idc",
                "touch_down 50.0 10.0 100.0 20.0 150.0 30.0", "touch_up 50.0 10.0 100.0 20.0 150.0 30.0",
                "event 3 128 128 0 64 5 0", "test hello", "pause", "resume", "uart start", "uart end",
                "apex_uart 1", "ble_frame 1", "macro 0", "fw_change", "exit");
        // Waits for both the line count and two driver connections before comparing, because the
        // lines arrive asynchronously.
        waitFor(() -> driver.lines.size() >= expected.size() && driver.connections == 2);
        assertEquals(expected, driver.lines);

        send(ev("send_simulator_ip").putExtra("extra", "127.0.0.1"));
        // A simulator IP makes the service open one more driver connection.
        waitFor(() -> driver.connections == 3);
    }

    @Test
    public void serviceActionsHaveTheirEffects() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        // With overlay drawing denied, this check makes check_mi_another_model answer with extra
        // 1.
        w.checkXiaomiState();
        send("check_mi_another_model");
        assertEquals(1, broadcast("answer_mi_another_model").getIntExtra("extra", 0));

        UsbDevice pad = new UsbDevice.Builder("/dev/usb/1", 1, 2, 0, 0, 0, "maker", "X9", "1",
                new UsbConfiguration[0], "1", false, false, false, false, false).build(new IUsbSerialReader.Default());
        // Attaching a USB device named X9 and sending usb_host_event marks OTG as connected in
        // mode 0.
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(pad, true);
        send("usb_host_event");
        assertTrue(DeviceConfig.otgConnected);
        assertEquals(0, DeviceConfig.connectionMode);

        String pkg = "com.example.cache";
        writeConfig(pkg, 1);
        AppState.currentPackage = pkg;
        // Reading the config caches version 1; later file writes change nothing until
        // clear_config_cache or selfdefine_updateframe reloads the current package.
        assertEquals(1, cached(pkg));
        writeConfig(pkg, 2);
        send(ev("clear_config_cache").putExtra("extra", pkg));
        assertEquals(2, cached(pkg));
        writeConfig(pkg, 3);
        send("selfdefine_updateframe");
        assertEquals(3, cached(pkg));

        // A kill line from the driver shows its text as a toast and broadcasts action_kill_hall.
        driver.send("kill 驱动已退出");
        waitFor(() -> "驱动已退出".equals(ShadowToast.getTextOfLatestToast()));
        broadcast("action_kill_hall");

        send("stop_service");
        assertTrue(shadowOf(w).isStoppedBySelf());
    }

    @Test
    public void gamepadOverBluetooth() throws Exception {
        BluetoothDevice pad = connectSystemPad();
        // A pad found through the profile counts as connected over the system Bluetooth stack.
        assertTrue(DeviceConfig.gamepadConnected && DeviceConfig.systemConnection);

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // With the adapter enabled, ble_extra 1 starts one LE scan and ble_extra 0 stops it.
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
        // After the GATT connection, the pad no longer counts as a system connection, and
        // ConnectState becomes 1.
        assertFalse(DeviceConfig.systemConnection);
        assertEquals(1, ConnectState.state);
        send(ev("ble_row_data").putExtra("extra", new byte[] {7}));
        send(ev("km_enable_ble_frame").putExtra("extra", true));
        send(ev("ble_row_data").putExtra("extra", new byte[] {8}));
        // Byte 7 arrives before km_enable_ble_frame and is not passed on; byte 8 arrives after it
        // and is, so the listener hears only connected and 8.
        assertEquals(Arrays.asList("connected", (byte) 8), heard);
    }

    void aclConnected(String address, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        send(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }

    @Test
    public void gamepadConnectingLoadsTheGameInFront() throws Exception {
        // The game starts with no pad. A device whose name is not a gamepad leaves ConnectState at
        // 0, and a gamepad name then loads the game's config once.
        String game = "com.example.rally";
        writeConfig(game, 1);
        send(ev("start_game_event").putExtra("pkg_name_extra", game));
        aclConnected("00:11:22:33:44:66", "Mouse");
        tick(0);
        assertEquals(0, ConnectState.state);
        aclConnected("00:11:22:33:44:77", "Feizhi-T2");
        tick(0);
        waitFor(() -> w.mappingActive && driver.lines.contains("config " + game + " 0 1 \"A=tap\""));
        // Exactly one config line proves the connect path loaded the game only once.
        assertEquals(1, driver.lines.stream().filter(line -> line.startsWith("config ")).count());
    }

    @Test
    public void orientationHandlerBranches() throws Exception {
        String pkg = "com.example.turn";
        AppState.currentPackage = pkg;
        w.mappingActive = true;
        w.currentTaskWhenConnect = pkg;
        // Message 0, with mapping on, no connection and the connect-time task equal to the current
        // game, turns mapping off and clears that task.
        tick(0);
        assertFalse(w.mappingActive);
        assertEquals("", w.currentTaskWhenConnect);

        ConnectState.state = 1;
        writeConfig(pkg, 1);
        ConfigManager.reloadConfig(pkg);
        writeConfig(pkg, 2);
        w.currentTaskWhenConnect = pkg;
        // Message 3 reloads the current package's config only when the connect-time task differs:
        // the same package keeps version 1, and another package brings in version 2.
        tick(3);
        assertEquals(1, cached(pkg));
        w.currentTaskWhenConnect = "com.example.other";
        tick(3);
        assertEquals(2, cached(pkg));

        w.mappingActive = true;
        w.refreshCounter = 0;
        w.floatingWindowHandler.removeMessages(0);
        // With message 0 removed, three ticks only count up to 3 without posting; the fourth
        // resets the counter to 0 and posts message 0 to floatingWindowHandler.
        for (int i = 1; i <= 3; i++) {
            tick(0);
            assertEquals(i, w.refreshCounter);
        }
        assertFalse(w.floatingWindowHandler.hasMessages(0));
        tick(0);
        assertEquals(0, w.refreshCounter);
        assertTrue(w.floatingWindowHandler.hasMessages(0));
    }

    @Test
    public void startGameAppliesItsConfigAndReports() throws Exception {
        // An active Wi-Fi network makes the StartGame report read wifi for network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        connectSystemPad();
        String game = "com.example.racing";
        writeConfig(game, 1);
        send(ev("start_game_event").putExtra("pkg_name_extra", game));
        assertTrue(w.mappingActive);
        waitFor(() -> driver.lines.contains("config " + game + " 0 1 \"A=tap\""));
        // The report joins network, connectType and gamepad: wifi, system and the pad name set in
        // connectSystemPad.
        assertEquals("wifi system Feizhi-T1", reported("StartGame", game, "network", "connectType", "gamepad"));

        writeConfig(game, 2);
        // request_change resends the config, now at version 2.
        send("request_change");
        waitFor(() -> driver.lines.contains("config " + game + " 0 2 \"A=tap\""));

        send(ev("start_game_event").putExtra("pkg_name_extra", "com.example.none"));
        // A package with no config file leaves mapping off.
        assertFalse(w.mappingActive);

        send("Event_MappingTestFail_To_Remote");
        reported("MappingTestFail", "com.example.none");
        send("floating_permission_check");
        // The permission check reports under this app's own package and opens the overlay
        // permission settings screen.
        reported("FloatingTurnOn2Fail", app.getPackageName());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());

        // Ten minutes on Robolectric's clock is enough for a HeartBeat report naming the last
        // started package.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        reported("HeartBeat", "com.example.none");
    }

    static void report(String packageName) {
        StatisticsReporter.getInstance().report(packageName, "T");
    }

    @Test
    public void reportTellsConnectTypeAndSupportedGame() throws Exception {
        writeConfig("com.example.shooter", 1);
        writeConfig("com.other.game", 1);
        DeviceConfig.connectionMode = 1;
        DeviceConfig.gamepadConnected = true;
        DeviceConfig.systemConnection = false;
        DeviceConfig.gamepadName = "pad";
        report("com.example.shooter");
        DeviceConfig.gamepadConnected = false;
        DeviceConfig.otgConnected = true;
        DeviceConfig.connectionMode = 0;
        report("com.other.game");
        DeviceConfig.connectionMode = 1;
        report("com.no.config");

        String[] keys = {"connectType", "gamepad", "flymappingGame", "driverVerison", "activateType"};
        // Mode 1 with a non-system pad reports hall and the pad name; flymappingGame is 1 when a
        // config file exists; the driver version prints as 1.0.0.1.
        assertEquals("hall pad 1 1.0.0.1 root", reported("T", "com.example.shooter", keys));
        assertEquals("otg X9 0 1.0.0.1 root", reported("T", "com.other.game", keys));
        // A package without a config reports -1, with connectType and gamepad empty, hence the
        // leading spaces.
        assertEquals("  -1 1.0.0.1 root", reported("T", "com.no.config", keys));
    }
}
