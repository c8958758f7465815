/*
 * Maps the dialog's buttons to results: confirm and the single OK button both finish with 1 and
 * cancel with 0, so a caller cannot tell OK from confirm.
 */
package com.tormeren.config_sync;

import android.view.View;

import com.game.motionelf.R;

class VerticalClickListener implements View.OnClickListener {
    final Activity_Dialog_Vertical activity;

    VerticalClickListener(Activity_Dialog_Vertical activity_Dialog_Vertical) {
        this.activity = activity_Dialog_Vertical;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                this.activity.finishWithResult(1);
                return;
            case R.id.tv_cancel:
                this.activity.finishWithResult(0);
                return;
            case R.id.tv_ok:
                this.activity.finishWithResult(1);
                return;
            default:
                return;
        }
    }
}
