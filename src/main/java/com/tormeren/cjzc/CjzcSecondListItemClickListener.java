/*
 * Opens the key-listen screen for a tapped row of the activity's second list. It passes that row's
 * data and uses request code 103, which separates these results from the first list's code 102.
 */
package com.tormeren.cjzc;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.game.motionelf.R;

class CjzcSecondListItemClickListener implements OnItemClickListener {
    final Activity_CJZC activity;

    CjzcSecondListItemClickListener(Activity_CJZC activityCJZC) {
        this.activity = activityCJZC;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while the activity reports busy.
        if (!this.activity.isBusy()) {
            // The row is stored on the activity because the intent carries the row data but not
            // its index.
            this.activity.selectedPosition = position;
            Intent intent = new Intent(this.activity.getApplicationContext(), Activity_CJZC_Listen.class);
            intent.putExtra("data", this.activity.secondList.get(position));
            this.activity.startActivityForResult(intent, 103);
            this.activity.overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
        }
    }
}
