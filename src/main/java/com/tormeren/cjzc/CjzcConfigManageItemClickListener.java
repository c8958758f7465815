/*
 * Handles a tap on a row of the config-management list by sending the tapped row index back to the
 * caller and closing the screen.
 */
package com.tormeren.cjzc;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class CjzcConfigManageItemClickListener implements OnItemClickListener {
    final Activity_CJZC_Config_Manage activity;

    CjzcConfigManageItemClickListener(Activity_CJZC_Config_Manage activityCJZCConfigManage) {
        this.activity = activityCJZCConfigManage;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("position", position);
        // The caller receives result code 100, with the row index under the position extra.
        this.activity.setResult(100, intent);
        this.activity.finish();
        Log.e("mydatatest", "position:" + position);
    }
}
