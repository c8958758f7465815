/*
 * Toggles syncing of the two sliders on the special screen. The sync button's Boolean tag holds
 * the current state. Turning sync off clears the sync flag in both sliders' SeekBarHolder and
 * colors the four connector lines with lib_color_10. Turning it on sets both flags, copies the
 * first slider's progress to the second and colors the lines with lib_color_6.
 */
package com.tormeren.cjzc;

import android.view.View;
import android.view.View.OnClickListener;

import com.game.motionelf.R;
import com.game.motionelf.model.SeekBarHolder;

class CjzcListenSpecialSyncClickListener implements OnClickListener {
    final Activity_CJZC_Listen_Special activity;

    CjzcListenSpecialSyncClickListener(Activity_CJZC_Listen_Special activityCJZCListenSpecial) {
        this.activity = activityCJZCListenSpecial;
    }

    public void onClick(View v) {
        if ((Boolean) this.activity.syncButton.getTag()) {
            this.activity.syncButton.setTag(false);
            this.activity.syncButton.setBackgroundResource(R.drawable.tormeren_sync_no);
            ((SeekBarHolder) this.activity.firstSliderView.getTag()).setSync(false);
            ((SeekBarHolder) this.activity.secondSliderView.getTag()).setSync(false);
            this.activity.syncLine1.setBackgroundColor(this.activity.getResources().getColor(R.color.lib_color_10));
            this.activity.syncLine2.setBackgroundColor(this.activity.getResources().getColor(R.color.lib_color_10));
            this.activity.syncLine3.setBackgroundColor(this.activity.getResources().getColor(R.color.lib_color_10));
            this.activity.syncLine4.setBackgroundColor(this.activity.getResources().getColor(R.color.lib_color_10));
            return;
        }
        // When sync is enabled, the first slider is the source. Its progress overwrites the second
        // slider's, so the two start out equal.
        this.activity.syncButton.setTag(true);
        this.activity.syncButton.setBackgroundResource(R.drawable.tormeren_sync_yes);
        ((SeekBarHolder) this.activity.firstSliderView.getTag()).setSync(true);
        ((SeekBarHolder) this.activity.secondSliderView.getTag()).setSync(true);
        ((SeekBarHolder) this.activity.secondSliderView.getTag()).getSeekBar().setProgress(((SeekBarHolder) this.activity.firstSliderView.getTag()).getSeekBar().getProgress());
        this.activity.syncLine1.setBackgroundColor(this.activity.getResources().getColor(R.color.lib_color_6));
        this.activity.syncLine2.setBackgroundColor(this.activity.getResources().getColor(R.color.lib_color_6));
        this.activity.syncLine3.setBackgroundColor(this.activity.getResources().getColor(R.color.lib_color_6));
        this.activity.syncLine4.setBackgroundColor(this.activity.getResources().getColor(R.color.lib_color_6));
    }
}
