/*
 * Keeps one TCP connection to the key-mapping driver and turns mapping, touch, mouse and mode
 * commands into text lines. Opening, writing and closing the socket all run on one single-thread
 * executor, so commands leave in call order and never interleave. Each connection gets its own
 * reader thread, which parses the driver's replies and posts them to the hall handler. Mouse moves
 * are merged so that only the latest position is sent, and after close no further work is
 * accepted.
 */
package com.android.motionelf;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.tormeren.config.ConfigBundle;
import com.tormeren.util.AppPaths;
import com.tormeren.util.Logger;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Client of the key-mapping driver: one text line per command over TCP, written from one
 * background thread. The driver's first line is "<versionCode> <root|shell>"; its later lines
 * go to the hall handler.
 */
public class KeyMapping {
    final FloatingWindow window;
    final MouseHandler mouseHandler;
    /**
     * This one thread orders connect, send and close: a send queued after a connect sees that
     * connection's writer.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private Socket socket;
    private PrintWriter out;
    public float MousePx;
    public float MousePy;
    public boolean MouseUpdate;

    KeyMapping(FloatingWindow wnd) {
        this.window = wnd;
        this.mouseHandler = new MouseHandler(this);
        // Connects at once; when simulatorIp is null, connect uses the local address instead.
        connect(AppState.simulatorIp);
    }

    /** Connects again, to host when given, else to this device. */
    void connect(String host) {
        post(() -> {
            // Closing the old socket makes its reader's blocked readLine throw, so that reader
            // ends.
            closeSocket();
            try {
                socket = new Socket(host != null ? host : "127.0.0.1", AppPaths.driverPort);
                // Autoflush with println sends each command as soon as it is written.
                out = new PrintWriter(socket.getOutputStream(), true);
                // The reader keeps its own reference, so a reconnect that replaces socket does not
                // change which socket it reads.
                Socket s = socket;
                new Thread(() -> read(s)).start();
            } catch (IOException e) {
                // On failure socket and out stay null, so send drops commands until a later
                // connect succeeds.
                Logger.log("driver connect: " + e);
            }
        });
    }

    private void read(Socket s) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
            // For example, "57 shell" sets driverVersionCode 57 and shellActivated true, and any
            // other second word gives false. A missing first line, a single word or a non-number
            // throws and ends the reader in the catch below.
            String[] first = in.readLine().split(" ");
            DeviceConfig.driverVersionCode = Integer.parseInt(first[0]);
            DeviceConfig.shellActivated = first[1].equals("shell");
            String line;
            while ((line = in.readLine()) != null) {
                // "kill pkg" posts message 1 with "pkg"; every other line posts message 0 with the
                // whole line.
                if (line.startsWith("kill ")) {
                    window.hallHandler.obtainMessage(1, line.substring(5)).sendToTarget();
                } else {
                    window.hallHandler.obtainMessage(0, line).sendToTarget();
                }
            }
        } catch (Exception e) {
            Logger.log("driver read: " + e);
        }
    }

    private void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                Logger.log("driver close: " + e);
            }
        }
        // Nulled even when close failed, so send never writes to a closed stream.
        socket = null;
        out = null;
    }

    /** Runs on the writer thread, unless the connection was closed for good. */
    private void post(Runnable task) {
        // After close has shut the executor down, tasks are dropped here instead of execute
        // throwing RejectedExecutionException.
        if (!writer.isShutdown()) {
            writer.execute(task);
        }
    }

    void send(String line) {
        post(() -> {
            // out is null while disconnected, and the line is dropped rather than kept for later.
            if (out != null) {
                out.println(line);
            }
        });
    }

    void close() {
        // The close is queued before shutdown, and shutdown still runs queued tasks, so earlier
        // commands go out before the socket closes.
        post(this::closeSocket);
        writer.shutdown();
    }

    public void SocketWriteSetTSRotation(byte rotation) {
        send("rotation " + rotation);
    }

    public void setOTGMode(int mode) {
        send("otg " + mode);
    }

    public void resetIDC() {
        send("reset_idc");
    }

    public void exitServer() {
        // "exit" is queued before the reconnect, so the old connection receives it first.
        send("exit");
        if (AppPaths.serverResetRequested) {
            AppPaths.serverResetRequested = false;
            connect(AppState.simulatorIp);
        }
    }

    public void InsertEvent(float x1, float y1, float x2, float y2, float x3, float y3) {
        // Floats print in Java's default form, for example "touch_down 1.5 2.0 0.0 0.0 0.0 0.0".
        send("touch_down " + x1 + " " + y1 + " " + x2 + " " + y2 + " " + x3 + " " + y3);
    }

    public void InsertEvent_UP(float x1, float y1, float x2, float y2, float x3, float y3) {
        send("touch_up " + x1 + " " + y1 + " " + x2 + " " + y2 + " " + x3 + " " + y3);
    }

    /** Moves the mouse; its MouseHandler sends the position 40 ms later. */
    public void InsertEvent(float x, float y) {
        MousePx = x;
        MousePy = y;
        // Only the first move since the last send schedules a message; later moves just overwrite
        // MousePx and MousePy, so the newest position is what gets sent.
        if (!MouseUpdate) {
            MouseUpdate = true;
            mouseHandler.sendEmptyMessage(0);
        }
    }

    public void InsertEvent(short type, byte b1, byte b2, byte b3, byte b4, byte b5, byte b6) {
        // Masking with 0xff prints each byte as 0 to 255, so byte -1 goes out as 255; type prints
        // signed.
        send("event " + type + " " + (b1 & 0xff) + " " + (b2 & 0xff) + " " + (b3 & 0xff) + " "
                + (b4 & 0xff) + " " + (b5 & 0xff) + " " + (b6 & 0xff));
    }

    /** Opens the settings screen where the user lets the app draw over other apps. */
    public void startFloatingTutorial() {
        window.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + window.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void setSocketTest(String text) {
        send("test " + text);
    }

    public void pause() {
        // The flag changes at once, before the "pause" line reaches the driver.
        AppState.refreshSuspended = true;
        send("pause");
    }

    public void resume() {
        AppState.refreshSuspended = false;
        send("resume");
    }

    public void applyConfig(ConfigBundle bundle, int mode) {
        // JSONObject.quote puts quotes around the data and escapes its newlines, so the whole
        // config fits on one command line; name a, mode 1 and version 2 give "config a 1 2"
        // followed by the quoted data.
        send("config " + bundle.name + " " + mode + " " + bundle.version + " " + JSONObject.quote(bundle.data));
    }
}
