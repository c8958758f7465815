/*
 * Lists the shared Activity_CJZC.configs by title and deletes whichever entry a confirm dialog
 * approves. A tap and a long press each go to their own listener. onActivityResult expects
 * selectedPosition to hold the index the dialog was opened for. It then removes that item from the
 * shared list, deletes its file and refreshes on the UI thread.
 */
package com.tormeren.cjzc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.game.motionelf.model.ConfigItem;
import com.tormeren.util.AppPaths;

import java.io.File;

/**
 * The saved configs: a tap loads one, a long press deletes it after confirming.
 */
public class Activity_CJZC_Config_Manage extends Activity {
    public ArrayAdapter<ConfigItem> adapter;
    /**
     * Index into Activity_CJZC.configs of the item awaiting confirmation; it must be set before
     * the dialog returns.
     */
    public int selectedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        // getView puts the item's title in place of the text ArrayAdapter would take from
        // toString.
        this.adapter = new ArrayAdapter<ConfigItem>(this, android.R.layout.simple_list_item_1, Activity_CJZC.configs) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).getTitle());
                return view;
            }
        };
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(new CjzcConfigManageItemClickListener(this));
        listView.setOnItemLongClickListener(new CjzcConfigManageItemLongClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 with "result" 1 deletes anything; a dialog closed without data leaves
        // the list and the files as they were.
        if (requestCode == 100 && data != null && data.getIntExtra("result", 0) == 1) {
            // The item leaves the shared list first, and its title then names the file, e.g.
            // "race" gives configDir/race.cfg.
            ConfigItem item = Activity_CJZC.configs.remove(this.selectedPosition);
            new File(AppPaths.configDir, item.getTitle() + ".cfg").delete();
            runOnUiThread(new CjzcConfigManageRefreshRunnable(this));
        }
    }
}
