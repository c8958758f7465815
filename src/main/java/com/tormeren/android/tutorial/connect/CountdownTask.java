/*
 * Ticks the scan countdown once a second on the activity's handler. Each tick lowers the count,
 * stops the scan at zero, or otherwise shows the seconds left and reposts itself.
 */
package com.tormeren.android.tutorial.connect;

class CountdownTask implements Runnable {
    final Activity_Gamepad_Connect_2 activity;

    CountdownTask(Activity_Gamepad_Connect_2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.countdown -= 1;
        // Using <= stops the scan even if countdown was already at or below zero when the tick
        // ran.
        if (activity.countdown <= 0) {
            activity.stopScan();
        } else {
            activity.scanTimeText.setText(activity.countdown + "S");
            activity.handler.postDelayed(activity.countdownRunnable,1000);
        }
    }
}
