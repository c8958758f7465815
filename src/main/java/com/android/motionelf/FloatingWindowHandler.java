package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

import com.tormeren.config.ConfigBundle;

/**
 * Applies a configuration bundle to the mapping and reports whether it was applied.
 */
class FloatingWindowHandler extends Handler {
    final FloatingWindow window;

    FloatingWindowHandler(FloatingWindow wnd) {
        this.window = wnd;
    }

    @Override
    public void handleMessage(Message msg) {
        boolean success = false;
        if (msg.what == 0) {
            Object arg = msg.obj;
            if (arg != null && (arg instanceof ConfigBundle)) {
                ConfigBundle bundle = (ConfigBundle) arg;
                window.mappingController.applyConfig(bundle, window.mappingState);
                success = true;
            }
        }
        window.notifyResult(success);
    }
}
