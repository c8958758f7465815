/*
 * Drives the gamepad connection guide under Robolectric. openGuide walks the type list and the
 * ready screen to reach the step guide, and lastStep jumps straight to the final step of a given
 * type. Bluetooth runs on the shadowed default adapter. BLE results are injected by calling the
 * scanner's registered callbacks directly, and seconds() moves the looper clock so countdowns and
 * posted work run. Helpers check scan visibility and that all three guide screens finish together.
 */
package com.tormeren.android.tutorial.connect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.game.motionelf.R;
import com.tormeren.common.ConnectState;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConnectGuideTest {

    /**
     * Gives the dynamic proxy a connect method to intercept. The test's handler adds each call's
     * first argument to a list, so connect(device) calls can be inspected.
     */
    public interface Hid extends BluetoothProfile {
        boolean connect(BluetoothDevice device);
    }

    /**
     * Shadowed under Robolectric, so tests set its enabled state, bonded devices and profile proxy
     * directly.
     */
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    private static Activity_Gamepad_Connect_2 guide(Intent intent) {
        return Robolectric.buildActivity(Activity_Gamepad_Connect_2.class, intent).setup().get();
    }

    /**
     * Starts the guide with only the type extra and clicks next once. For types 1 and 5 that
     * already lands on the last step.
     */
    private static Activity_Gamepad_Connect_2 lastStep(int type) {
        Activity_Gamepad_Connect_2 guide = guide(new Intent().putExtra("gamepad_type", type));
        guide.findViewById(R.id.next).performClick();
        return guide;
    }

    /**
     * Follows the real screen chain. The list must hold seven types, clicking position type starts
     * the ready screen, and that screen's next button starts the guide with whatever extras the
     * chain passed along.
     */
    private static Activity_Gamepad_Connect_2 openGuide(int type) {
        Activity_Gamepad_Connect list = Robolectric.buildActivity(Activity_Gamepad_Connect.class).setup().get();
        ListView types = list.findViewById(R.id.list_types);
        assertEquals(7, types.getCount());
        types.performItemClick(null, type, type);
        Activity_Gamepad_Connect_1 ready = Robolectric.buildActivity(Activity_Gamepad_Connect_1.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ready.findViewById(R.id.next).performClick();
        return guide(shadowOf(ready).getNextStartedActivity());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Checks scanning three ways at once: the scan layout is shown, the step content is hidden,
     * and the shadow scanner has at least one active scan. The reverse must hold when idle.
     */
    private void assertScanning(Activity activity, boolean scanning) {
        assertEquals(scanning ? View.VISIBLE : View.GONE, activity.findViewById(R.id.layout_scan).getVisibility());
        assertEquals(scanning ? View.GONE : View.VISIBLE, activity.findViewById(R.id.step_content).getVisibility());
        assertEquals(scanning, !shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().isEmpty());
    }

    /**
     * Reads the earlier screens through their static instance fields, so it only means something
     * after openGuide has created both of them.
     */
    private static void assertGuideClosed(Activity guide) {
        assertTrue(guide.isFinishing());
        assertTrue(Activity_Gamepad_Connect_1.instance.isFinishing());
        assertTrue(Activity_Gamepad_Connect.instance.isFinishing());
    }

    /**
     * Advances the main looper clock one second per step, running any delayed tasks that come due
     * in that step.
     */
    private static void seconds(int count) {
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /**
     * Appends n as text, so 55, 66, 77 and 99 each give a distinct last octet.
     */
    private BluetoothDevice device(int n, String name) {
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:" + n);
        shadowOf(device).setName(name);
        return device;
    }

    @Test
    public void typeZeroStepsToBluetoothSettings() {
        Activity_Gamepad_Connect_2 guide = openGuide(0);
        assertEquals("打开手柄", text(guide, R.id.step_title));
        assertNotNull(((ImageView) guide.findViewById(R.id.image_gamepad)).getDrawable());
        // Type 0 has three steps. This second click reaches the last one, where the next button's
        // label changes.
        guide.findViewById(R.id.next).performClick();
        assertEquals("进入配对状态", text(guide, R.id.step_title));
        guide.findViewById(R.id.next).performClick();
        assertEquals("去设置", text(guide, R.id.next));
        // Back from the last step restores the previous title and the ordinary next label.
        guide.findViewById(R.id.back).performClick();
        assertEquals("进入配对状态", text(guide, R.id.step_title));
        assertEquals("下一步", text(guide, R.id.next));
        // One click returns to the last step, and the next leaves for the system Bluetooth
        // settings and closes the whole chain.
        guide.findViewById(R.id.next).performClick();
        guide.findViewById(R.id.next).performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(guide).getNextStartedActivity().getAction());
        assertGuideClosed(guide);
    }

    @Test
    public void typesOneAndFiveHaveTwoSteps() {
        for (int type : new int[] {1, 5}) {
            Activity_Gamepad_Connect_2 guide = lastStep(type);
            assertEquals("去设置", text(guide, R.id.next));
            // From the last step, the first back press returns to the first step and the second
            // finishes the activity.
            guide.onBackPressed();
            guide.onBackPressed();
            assertTrue(guide.isFinishing());
        }
    }

    @Test
    public void oneClickScanPairsOnlyAFlaggedGamepad() {
        List<Object> connected = new ArrayList<>();
        // Registers the recording proxy for profile 4, so the guide's connect call lands in
        // connected.
        shadowOf(adapter).setProfileProxy(4, (BluetoothProfile) Proxy.newProxyInstance(Hid.class.getClassLoader(),
                new Class<?>[] {Hid.class}, (proxy, method, args) -> connected.add(args[0])));
        Activity_Gamepad_Connect_2 guide = lastStep(5);
        View oneClick = guide.findViewById(R.id.step_content);
        // With the adapter disabled, a click only asks the system to enable Bluetooth.
        shadowOf(adapter).setEnabled(false);
        oneClick.performClick();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(guide).getNextStartedActivity().getAction());
        shadowOf(adapter).setEnabled(true);
        // A bonded device with the gamepad's name blocks the one-click scan with a toast, and no
        // scan starts.
        shadowOf(adapter).setBondedDevices(Collections.singleton(device(55, "FeiZhi pad")));
        oneClick.performClick();
        assertEquals("请先取消已配对的手柄", ShadowToast.getTextOfLatestToast());
        assertScanning(guide, false);

        shadowOf(adapter).setBondedDevices(Collections.emptySet());
        // Clears earlier toasts so the later assertNull sees only new ones.
        ShadowToast.reset();
        oneClick.performClick();
        // Traced: the countdown reads 10S at the start and 1S after nine steps, and the tenth step
        // ends the scan.
        assertEquals("10S", text(guide, R.id.scan_time));
        assertScanning(guide, true);
        seconds(9);
        assertEquals("1S", text(guide, R.id.scan_time));
        seconds(1);
        assertScanning(guide, false);

        BluetoothDevice pad = device(66, "FEIZHI pad");
        oneClick.performClick();
        // A differently named device is ignored even with flags 6: no toast appears and scanning
        // continues.
        report(device(77, "other pad"), 6);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertScanning(guide, true);
        // The right name with flags 4 stops the scan and shows a hint toast, but nothing is
        // connected.
        report(pad, 4);
        assertEquals("请长按手柄配对键进入快闪状态", ShadowToast.getTextOfLatestToast());
        assertScanning(guide, false);

        // Once bonding succeeds, the right name with flags 6 stops the scan and calls connect
        // exactly once, with this pad.
        shadowOf(pad).setCreatedBond(true);
        oneClick.performClick();
        report(pad, 6);
        assertEquals("正在连接中，请稍等...", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList(pad), connected);
        assertScanning(guide, false);
    }

    /**
     * Wraps the bytes {2, 1, flags} as a scan record and hands it to every registered callback as
     * a found device. It then advances one second so posted handling runs.
     */
    private void report(BluetoothDevice device, int flags) {
        ScanRecord record = ScanRecord.parseFromBytes(new byte[] {2, 1, (byte) flags});
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(1, new ScanResult(device, record, -50, 0));
        }
        seconds(1);
    }

    @Test
    public void isFastConnectTestsTheByteAfterTheFirstOne() {
        Activity_Gamepad_Connect_2 guide = guide(new Intent());
        // Traced: 6 after the leading 2, 1 passes, 4 there fails, a record starting 3, 9 fails,
        // and null returns false instead of throwing.
        assertTrue(guide.isFastConnect(new byte[] {2, 1, 6}));
        assertFalse(guide.isFastConnect(new byte[] {2, 1, 4}));
        assertFalse(guide.isFastConnect(new byte[] {3, 9, 2}));
        assertFalse(guide.isFastConnect(null));
    }

    @Test
    public void aConnectedGamepadClosesTheGuide() {
        // state is static and shared across tests, so it is reset before the broadcast is expected
        // to set it to 1.
        ConnectState.state = 0;
        Activity_Gamepad_Connect_2 guide = openGuide(2);
        // Sent through the guide's own context. One second of looper time lets the registered
        // receiver run and close the chain.
        guide.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device(99, "Feizhi pad")));
        seconds(1);
        assertEquals(1, ConnectState.state);
        assertGuideClosed(guide);
    }
}
