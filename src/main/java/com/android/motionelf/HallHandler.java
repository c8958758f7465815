package com.android.motionelf;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tormeren.util.ToastUtil;

/**
 * Shows messages from the service and asks the hall app to close.
 *
 * what=0: Show toast with obj as message string.
 * what=1: Show toast with string then broadcast "tormeren_gamepad_service_event" (action=action_kill_hall).
 */
class HallHandler extends Handler {
    final FloatingWindow window;

    HallHandler(FloatingWindow window) {
        this.window = window;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            if (msg.obj != null) {
                ToastUtil.showToast(window, (String) msg.obj);
            }
        }
        else if (msg.what == 1) {
            if (msg.obj != null) {
                ToastUtil.showToast(window, (String) msg.obj);
            }
            Intent intent = new Intent("tormeren_gamepad_service_event");
            intent.putExtra("action", "action_kill_hall");
            window.sendBroadcast(intent);
        }
    }
}
