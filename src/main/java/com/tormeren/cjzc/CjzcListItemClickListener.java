/*
 * Opens the key-listen screen for a tapped row of the activity's first list. It passes that row's
 * data and uses request code 102, which keeps results for this list apart from those for the
 * second list.
 */
package com.tormeren.cjzc;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.game.motionelf.R;

class CjzcListItemClickListener implements OnItemClickListener {
    final Activity_CJZC activity;

    CjzcListItemClickListener(Activity_CJZC activityCJZC) {
        this.activity = activityCJZC;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while the activity reports busy, so no listen screen opens during that
        // time.
        if (!this.activity.isBusy()) {
            // The row is kept on the activity because the intent carries only the row data, not
            // its index.
            this.activity.selectedPosition = position;
            Intent intent = new Intent(this.activity.getApplicationContext(), Activity_CJZC_Listen.class);
            intent.putExtra("data", this.activity.firstList.get(position));
            this.activity.startActivityForResult(intent, 102);
            this.activity.overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
        }
    }
}
