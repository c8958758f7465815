package com.tormeren.a;

import com.android.motionelf.AppState;
import com.game.motionelf.FZApplication;

public class CoordinateUtil {
    /** Scales x from the mapping's width to the display's. */
    public static float convertX(float x) {
        // For example, mappingWidth 1080 on a display 2160 wide turns x 100 into 200; the product
        // is computed in float first.
        return x * FZApplication.getInstance().getResources().getDisplayMetrics().widthPixels / AppState.mappingWidth;
    }
}
