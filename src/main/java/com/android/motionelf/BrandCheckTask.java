package com.android.motionelf;

import android.os.Build;

/**
 * Background task that runs once a second until the window stops it,
 * with an extra check on Xiaomi devices.
 */
class BrandCheckTask implements Runnable {
    final FloatingWindow window;

    BrandCheckTask(FloatingWindow wnd) {
        this.window = wnd;
    }

    @Override
    public void run() {
        while (!window.brandCheckStopped) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (Build.BRAND.equals("Xiaomi")) {
                window.checkXiaomiState();
            }
            window.brandCheckHandler.sendEmptyMessage(0);
        }
    }
}
