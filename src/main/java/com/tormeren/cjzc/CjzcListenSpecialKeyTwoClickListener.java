/*
 * Toggles the second key button the same way the first is toggled. Its Boolean tag is the selected
 * flag. Selecting it sets selectedKey to 2 and clears the first button, and a second tap deselects
 * it.
 */
package com.tormeren.cjzc;

import android.view.View;
import android.view.View.OnClickListener;

import com.game.motionelf.R;

class CjzcListenSpecialKeyTwoClickListener implements OnClickListener {
    final Activity_CJZC_Listen_Special activity;

    CjzcListenSpecialKeyTwoClickListener(Activity_CJZC_Listen_Special activityCJZCListenSpecial) {
        this.activity = activityCJZCListenSpecial;
    }

    /**
     * Unlike the first key, this listener has no mode check and leaves the hint text unchanged.
     */
    public void onClick(View v) {
        if ((Boolean) this.activity.secondKeyButton.getTag()) {
            this.activity.secondKeyButton.setTag(false);
            this.activity.secondKeyButton.setBackgroundResource(R.drawable.cjzc_bg_listen_white);
            return;
        }
        this.activity.selectedKey = 2;
        this.activity.secondKeyButton.setTag(true);
        this.activity.secondKeyButton.setBackgroundResource(R.drawable.cjzc_bg_listen_blue);
        this.activity.firstKeyButton.setTag(false);
        this.activity.firstKeyButton.setBackgroundResource(R.drawable.cjzc_bg_listen_white);
    }
}
