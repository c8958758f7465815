/*
 * Keeps a slider's value label and its plus and minus buttons in step with its progress. When
 * syncing is on, it also copies the progress to the paired slider. The bar's view id chooses both
 * the label format and which partner to update, and the bar's Boolean tag is the sync flag.
 */
package com.tormeren.cjzc;

import android.widget.Button;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.game.motionelf.R;
import com.game.motionelf.model.SeekBarHolder;

class CjzcListenSpecialSeekBarListener implements OnSeekBarChangeListener {
    private final Button increaseButton;
    private final Button decreaseButton;
    final Activity_CJZC_Listen_Special activity;
    private final SeekBar bar;
    private final TextView valueLabel;

    CjzcListenSpecialSeekBarListener(Activity_CJZC_Listen_Special activityCJZCListenSpecial, SeekBar seekBar, TextView valueLabel, Button increaseButton, Button decreaseButton) {
        this.activity = activityCJZCListenSpecial;
        this.bar = seekBar;
        this.valueLabel = valueLabel;
        this.increaseButton = increaseButton;
        this.decreaseButton = decreaseButton;
    }

    public void onProgressChanged(SeekBar v, int actualValue, boolean fromUser) {
        // Ids 0 and 1 show progress plus one, so progress 0 shows 1. Other ids show progress plus
        // ten as a percentage, so 0 shows 10% and 40 shows 50%.
        if (this.bar.getId() < 2) {
            this.valueLabel.setText(String.valueOf(actualValue + 1));
        } else {
            this.valueLabel.setText((actualValue + 10) + "%");
        }
        // Each button turns gray at its end of the range: plus is gray at max, and minus is gray
        // at 0.
        if (this.bar.getProgress() < this.bar.getMax()) {
            this.increaseButton.setBackgroundResource(R.drawable.tormeren_btn_increase_blue);
        } else {
            this.increaseButton.setBackgroundResource(R.drawable.tormeren_btn_increase_gray);
        }
        if (this.bar.getProgress() > 0) {
            this.decreaseButton.setBackgroundResource(R.drawable.tormeren_btn_decrease_blue);
        } else {
            this.decreaseButton.setBackgroundResource(R.drawable.tormeren_btn_decrease_gray);
        }
        // While syncing is on, mirror this bar's value onto the other bar
        if ((Boolean) this.bar.getTag()) {
            switch (this.bar.getId()) {
                // Bar 0 copies to the second slider and bar 1 to the first, and the partner's
                // label gets the same plus-one text. Any other id is never mirrored.
                case 0:
                    ((SeekBarHolder) this.activity.secondSliderView.getTag()).getSeekBar().setProgress(this.bar.getProgress());
                    ((SeekBarHolder) this.activity.secondSliderView.getTag()).getValueText().setText(String.valueOf(actualValue + 1));
                    break;
                case 1:
                    ((SeekBarHolder) this.activity.firstSliderView.getTag()).getSeekBar().setProgress(this.bar.getProgress());
                    ((SeekBarHolder) this.activity.firstSliderView.getTag()).getValueText().setText(String.valueOf(actualValue + 1));
                    break;
            }
        }
    }

    /**
     * Touch start and stop need no handling, because every update happens on each progress change.
     */
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
