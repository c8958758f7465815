/*
 * Drives a name-entry dialog that has two panels, one for input and one for a duplicate name.
 * Confirming a valid name that is not yet in the shared Activity_CJZC.configs list finishes with
 * result 1 and the name. Confirming a name that is already taken swaps to the duplicate panel.
 * There, confirm finishes with result 2 and cancel returns to the input panel. Plain cancel
 * finishes with result 0. Every exit uses RESULT_OK, so a caller tells the outcomes apart only by
 * the result extra.
 */
package com.tormeren.cjzc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.tormeren.util.ToastUtil;
import com.game.motionelf.R;
import com.game.motionelf.model.ConfigItem;

class CjzcCreateNameClickListener implements OnClickListener {
    final Activity_Dialog_CreateName activity;

    CjzcCreateNameClickListener(Activity_Dialog_CreateName activityDialogCreateName) {
        this.activity = activityDialogCreateName;
    }

    public void onClick(View v) {
        String content;
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_cancel:
                intent = new Intent();
                intent.putExtra("result", 0);
                this.activity.setResult(Activity.RESULT_OK, intent);
                this.activity.finish();
                this.activity.overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
                break;
            case R.id.tv_confirm:
                // The text is trimmed, so leading and trailing spaces count toward neither the
                // length limits nor the duplicate check. For example, "  ab " becomes "ab", which
                // has length 2 and passes.
                content = this.activity.nameEdit.getText().toString().trim();
                if (content.length() < 2) {
                    ToastUtil.show("名称长度不能少于2位");
                } else if (content.length() > 10) {
                    ToastUtil.show("名称长度不能超过10位");
                } else {
                    // A config with this name already exists: ask whether to overwrite it
                    for (ConfigItem config : Activity_CJZC.configs) {
                        // Titles are compared exactly and case-sensitively. The first match
                        // switches panels and returns before any result is set, so the dialog
                        // stays open.
                        if (config.getTitle().equals(content)) {
                            this.activity.inputLayout.setVisibility(View.GONE);
                            this.activity.duplicateLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                    intent = new Intent();
                    intent.putExtra("result", 1);
                    intent.putExtra("content", content);
                    this.activity.setResult(Activity.RESULT_OK, intent);
                    this.activity.finish();
                    this.activity.overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
                }
                break;
            case R.id.tv_cancel_2:
                this.activity.inputLayout.setVisibility(View.VISIBLE);
                this.activity.duplicateLayout.setVisibility(View.GONE);
                break;
            // The overwrite path reads the field again and trims it the same way as the confirm
            // check. It reports result 2 so the caller can tell an overwrite from a new name.
            case R.id.tv_confirm_2:
                intent = new Intent();
                intent.putExtra("result", 2);
                intent.putExtra("content", this.activity.nameEdit.getText().toString().trim());
                this.activity.setResult(Activity.RESULT_OK, intent);
                this.activity.finish();
                this.activity.overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
                break;
            default:
                break;
        }
    }
}
