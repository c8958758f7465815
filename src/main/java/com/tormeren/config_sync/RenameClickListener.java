/*
 * Turns taps on the rename dialog's buttons into an activity result. Confirm returns result 1 with
 * the trimmed name in the content extra, and cancel returns result 0. Both close the dialog with
 * the scale animations, and the Android result code is RESULT_OK in either case.
 */
package com.tormeren.config_sync;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tormeren.util.ToastUtil;
import com.game.motionelf.R;

class RenameClickListener implements View.OnClickListener {
    final Activity_Dialog_Rename activity;

    RenameClickListener(Activity_Dialog_Rename activity_Dialog_Rename) {
        this.activity = activity_Dialog_Rename;
    }

    @Override
    public void onClick(View view) {
        Intent data = new Intent();
        switch (view.getId()) {
            case R.id.tv_confirm:
                // A name that is empty after trimming, e.g. "   ", shows a toast and keeps the
                // dialog open.
                if (this.activity.editContent.getText().toString().trim().length() == 0) {
                    ToastUtil.show("名称不能为空");
                    return;
                }
                data.putExtra("result", 1);
                data.putExtra("content", this.activity.editContent.getText().toString().trim());
                this.activity.setResult(Activity.RESULT_OK, data);
                this.activity.finish();
                this.activity.overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
                return;
            case R.id.tv_cancel:
                data.putExtra("result", 0);
                this.activity.setResult(Activity.RESULT_OK, data);
                this.activity.finish();
                this.activity.overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
                return;
            default:
                return;
        }
    }
}
