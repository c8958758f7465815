/*
 * Steps a slider down by one on a button tap and stops at 0, so progress never goes below zero.
 * setProgress runs the slider's change listener if one is set.
 */
package com.tormeren.cjzc;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.SeekBar;

class CjzcSeekBarDecrementClickListener implements OnClickListener {
    private final SeekBar slider;
    final Activity_CJZC_Listen_Special activity;

    CjzcSeekBarDecrementClickListener(Activity_CJZC_Listen_Special activityCJZCListenSpecial, SeekBar seekBar) {
        this.activity = activityCJZCListenSpecial;
        this.slider = seekBar;
    }

    /**
     * At 0 the tap does nothing, rather than leaving it to SeekBar to clamp the value.
     */
    public void onClick(View v) {
        if (this.slider.getProgress() > 0) {
            this.slider.setProgress(this.slider.getProgress() - 1);
        }
    }
}
