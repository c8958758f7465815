/*
 * Reports a MappingTestFail event for the package currently in front.
 */
package com.tormeren.b;

import com.android.motionelf.AppState;
import com.android.motionelf.StatisticsReporter;

public class MappingTestReporter {
    public static void reportFailure() {
        StatisticsReporter.getInstance().report(AppState.currentPackage, "MappingTestFail");
    }
}
