/*
 * Steps a slider up by one on a button tap and stops at getMax(), so progress never passes the
 * maximum. setProgress runs the slider's change listener if one is set.
 */
package com.tormeren.cjzc;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.SeekBar;

class CjzcSeekBarIncrementClickListener implements OnClickListener {
    private final SeekBar slider;
    final Activity_CJZC_Listen_Special activity;

    CjzcSeekBarIncrementClickListener(Activity_CJZC_Listen_Special activityCJZCListenSpecial, SeekBar seekBar) {
        this.activity = activityCJZCListenSpecial;
        this.slider = seekBar;
    }

    /**
     * At max the tap does nothing.
     */
    public void onClick(View v) {
        if (this.slider.getProgress() < this.slider.getMax()) {
            this.slider.setProgress(this.slider.getProgress() + 1);
        }
    }
}
