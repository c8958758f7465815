/*
 * Toggles selection of the first key button on the special listen screen. The button's Boolean tag
 * is its selected flag. Selecting it sets selectedKey to 1, turns the button blue, updates the
 * hint and deselects the second button. A tap on an already selected button only deselects it and
 * resets the hint.
 */
package com.tormeren.cjzc;

import android.view.View;
import android.view.View.OnClickListener;

import com.game.motionelf.R;

class CjzcListenSpecialKeyOneClickListener implements OnClickListener {
    final Activity_CJZC_Listen_Special activity;

    CjzcListenSpecialKeyOneClickListener(Activity_CJZC_Listen_Special activityCJZCListenSpecial) {
        this.activity = activityCJZCListenSpecial;
    }

    public void onClick(View v) {
        // In mode 6, taps on the first key button do nothing.
        if (this.activity.mode != 6) {
            // The tag must already hold a Boolean, or this cast throws.
            if ((Boolean) this.activity.firstKeyButton.getTag()) {
                this.activity.firstKeyButton.setTag(false);
                this.activity.firstKeyButton.setBackgroundResource(R.drawable.cjzc_bg_listen_white);
                this.activity.hintText.setText("（点击下方按钮进行改键）");
                return;
            }
            this.activity.selectedKey = 1;
            this.activity.firstKeyButton.setTag(true);
            this.activity.firstKeyButton.setBackgroundResource(R.drawable.cjzc_bg_listen_blue);
            this.activity.hintText.setText("（按下您想要的键即可）");
            this.activity.secondKeyButton.setTag(false);
            this.activity.secondKeyButton.setBackgroundResource(R.drawable.cjzc_bg_listen_white);
        }
    }
}
