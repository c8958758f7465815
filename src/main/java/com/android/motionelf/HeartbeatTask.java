package com.android.motionelf;

/**
 * Background heartbeat task: once a second checks the statistics reporting timer.
 */
class HeartbeatTask implements Runnable {
    final FloatingWindow window;

    HeartbeatTask(FloatingWindow wnd) {
        this.window = wnd;
    }

    @Override
    public void run() {
        while (window.heartbeatRunning) {
            try {
                Thread.sleep(1000L);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            StatisticsReporter.getInstance().sendHeartbeatIfDue();
            window.heartbeatHandler.sendEmptyMessage(0);
        }
    }
}
