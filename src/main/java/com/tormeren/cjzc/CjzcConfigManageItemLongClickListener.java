/*
 * Handles a long press on a config-management row by remembering that row and opening a vertical
 * confirmation dialog that asks whether to delete the config.
 */
package com.tormeren.cjzc;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

import com.tormeren.config_sync.Activity_Dialog_Vertical;
import com.game.motionelf.R;

class CjzcConfigManageItemLongClickListener implements OnItemLongClickListener {
    final Activity_CJZC_Config_Manage activity;

    CjzcConfigManageItemLongClickListener(Activity_CJZC_Config_Manage activityCJZCConfigManage) {
        this.activity = activityCJZCConfigManage;
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is stored on the activity because the intent below does not carry the index, and
        // the dialog's answer comes back later in a separate callback.
        this.activity.selectedPosition = position;
        Intent intent = new Intent(this.activity.getApplicationContext(), Activity_Dialog_Vertical.class);
        intent.putExtra("title", "删除配置");
        intent.putExtra("desc", "您确定要删除该配置吗？");
        intent.putExtra("cancel", "取消");
        intent.putExtra("confirm", "确定");
        this.activity.startActivityForResult(intent, 100);
        this.activity.overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
        // Returning true consumes the long press, so the ordinary item-click listener does not
        // fire for the same gesture.
        return true;
    }
}
