/*
 * Handles a tap on a config entry in Activity_Config_Cloud_Sync's list. It moves the highlight to
 * the tapped entry, clears the cloud list, selects the entry and requests its cloud configs.
 */
package com.tormeren.config_sync;

import android.view.View;
import android.widget.AdapterView;

import com.game.motionelf.R;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final Activity_Config_Cloud_Sync owner;

    ItemClickListener(Activity_Config_Cloud_Sync activity_Config_Cloud_Sync) {
        this.owner = activity_Config_Cloud_Sync;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        View coverView = view.findViewById(R.id.layout_cover);
        // Dims the previously highlighted entry's cover again; selectedCover is null before any
        // entry has been highlighted.
        if (this.owner.selectedCover != null) {
            this.owner.selectedCover.setBackgroundColor(this.owner.getResources().getColor(R.color.transparent_black));
        }
        coverView.setBackgroundColor(this.owner.getResources().getColor(R.color.transparent));
        this.owner.selectedCover = coverView;
        this.owner.resetCloudList();
        Activity_Config_Cloud_Sync.selectEntry(this.owner, this.owner.entries.get(position).name);
        // position indexes owner.entries, so the list view must show entries in the same order as
        // that list.
        this.owner.requestCloudConfigs(this.owner.entries.get(position).name, true);
    }
}
