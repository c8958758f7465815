package com.android.motionelf;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Sends the current mouse position as an event after a 40 ms delay.
 */
class MouseHandler extends Handler {
    final KeyMapping mapping;

    MouseHandler(KeyMapping km) {
        this.mapping = km;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            Thread.sleep(40L);
        }
        catch (InterruptedException e) {
            Log.e("MouseHandler", e.toString());
        }
        byte x = (byte)(mapping.MousePx * 256 / AppState.mappingWidth);
        byte y = (byte)(mapping.MousePy * 256 / AppState.mappingHeight);
        mapping.InsertEvent((short) 3, x, y, (byte)0, (byte) 64, (byte) 5, (byte) msg.what);
        mapping.MouseUpdate = false;
    }
}
