/*
 * Pairs a slider with its value label, so one object gives access to both.
 */
package com.game.motionelf.model;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A slider of the special key screen and its value label; the SeekBar's tag is its sync flag.
 */
public class SeekBarHolder {
    private final SeekBar seekBar;
    private final TextView valueText;

    public SeekBarHolder(SeekBar seekBar, TextView valueText) {
        this.seekBar = seekBar;
        this.valueText = valueText;
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public TextView getValueText() {
        return valueText;
    }

    public void setSync(boolean sync) {
        // Stored as a boxed Boolean in the view's tag, replacing any earlier tag.
        seekBar.setTag(sync);
    }
}
