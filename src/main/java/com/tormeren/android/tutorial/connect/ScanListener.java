/*
 * Forwards batched scan results to the activity's handleScanResults. Single results and scan
 * failures are ignored, and with the report delay set in startScan, results are expected to arrive
 * in batches.
 */
package com.tormeren.android.tutorial.connect;

import java.util.List;

import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanResult;

class ScanListener extends ScanCallback {

    final Activity_Gamepad_Connect_2 activity;

    ScanListener(Activity_Gamepad_Connect_2 activity) {
        this.activity = activity;
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        activity.handleScanResults(results);
    }

    @Override
    public void onScanFailed(int errorCode) {

    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {

    }
}
