/*
 * Restores the selection in the config entry strip. It finds the entry matching
 * ToastUtil.selectedConfigName, highlights it, scrolls to it, selects it and loads its cloud
 * configs.
 */
package com.tormeren.config_sync;

import android.view.View;

import com.tormeren.util.ToastUtil;
import com.tormeren.floating.layout.LayoutMetrics;
import com.game.motionelf.R;

class ScrollToSelectedRunnable implements Runnable {
    final Activity_Config_Cloud_Sync owner;

    ScrollToSelectedRunnable(Activity_Config_Cloud_Sync activity_Config_Cloud_Sync) {
        this.owner = activity_Config_Cloud_Sync;
    }

    @Override
    public void run() {
        // Defaults to the first entry when no name is stored or none matches; with duplicate names
        // the last match wins.
        int current = 0;
        if (ToastUtil.selectedConfigName != null) {
            for (int i = 0; i < this.owner.entries.size(); i++) {
                if (this.owner.entries.get(i).name.equals(ToastUtil.selectedConfigName)) {
                    current = i;
                }
            }
        }
        // Child indexes of entryContainer are assumed to match indexes in owner.entries.
        View coverView = this.owner.entryContainer.getChildAt(current).findViewById(R.id.layout_cover);
        coverView.setBackgroundColor(this.owner.getResources().getColor(R.color.transparent));
        this.owner.selectedCover = coverView;
        // each entry is 140dp wide
        int width = (int) (140.0f * LayoutMetrics.density);
        // The scroll offset is index times entry width, e.g. the third entry at density 2 scrolls
        // to 2 * 280 = 560 px.
        this.owner.entryScrollView.smoothScrollTo(current * width, 0);
        Activity_Config_Cloud_Sync.selectEntry(this.owner, this.owner.entries.get(current).name);
        this.owner.requestCloudConfigs(this.owner.entries.get(current).name, true);
    }
}
