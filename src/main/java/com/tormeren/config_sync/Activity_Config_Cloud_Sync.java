/*
 * Syncs the local configs with the server. onCreate loads every parsable .cfg file in configDir
 * into entries, shows them as one horizontal row and wires up the cloud list below. Selecting an
 * entry sets currentConfigName and shows that config's local version and data. The download button
 * fills downloadQueue and hands it to downloadQueueHandler. downloadConfig fetches each file on a
 * worker thread, and finishDownload writes the imported bundles into configDir. Upload queues the
 * current entry for uploadQueueHandler and asks first when a cloud config has the same title.
 * commitUploads registers uploadedItems with the server. Rename and replace go through dialogs,
 * answered in onActivityResult for dialogItem.
 */
package com.tormeren.config_sync;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.game.motionelf.R;
import com.game.motionelf.model.ConfigItem;
import com.tormeren.config.ConfigBundle;
import com.tormeren.config.ConfigManager;
import com.tormeren.floating.layout.LayoutMetrics;
import com.tormeren.util.AppPaths;
import com.tormeren.util.Logger;
import com.tormeren.util.ToastUtil;
import com.upyun.library.c.FormUploader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The local configs as entries along the top and the cloud configs of the selected one below:
 * upload the selected entry, download cloud configs into local ones, rename a cloud config.
 */
public class Activity_Config_Cloud_Sync extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private static final int REQUEST_REPLACE = 1;
    private static final int REQUEST_RENAME = 2;

    /**
     * Parsed local configs in file-name order; the entry grid's adapter shows this list directly.
     */
    List<ConfigBundle> entries = new ArrayList<ConfigBundle>();
    HorizontalScrollView entryScrollView;
    GridView entryContainer;
    View selectedCover;
    String currentConfigName;
    View loadingView;
    View actionButton;
    /**
     * Backs cloudAdapter; the items' selected flags decide what a download takes.
     */
    List<ConfigItem> cloudConfigs = new ArrayList<ConfigItem>();
    /**
     * Filled by onClick just before downloadQueueHandler gets message 0.
     */
    List<ConfigItem> downloadQueue = new ArrayList<ConfigItem>();
    List<ConfigItem> uploadQueue = new ArrayList<ConfigItem>();
    /**
     * Cleared together with uploadQueue at each upload; commitUploads sends whatever this list
     * holds.
     */
    List<ConfigItem> uploadedItems = new ArrayList<ConfigItem>();
    ImportedConfigs importedConfigs = new ImportedConfigs();
    File packFile;
    Handler downloadQueueHandler = new PendingHandler(this);
    Handler downloadResultHandler = new LoadResultHandler(this);
    Handler uploadQueueHandler = new PackHandler(this);
    private TextView versionText;
    private TextView dataText;
    private ArrayAdapter<ConfigItem> cloudAdapter;
    /** The cloud config that the open dialog is about. */
    private ConfigItem dialogItem;

    /**
     * Downloaded bundles wait here for finishDownload, which writes them and then empties all
     * three lists.
     */
    static class ImportedConfigs {
        List<ConfigBundle> primaryConfigs = new ArrayList<ConfigBundle>();
        List<ConfigBundle> secondaryConfigs = new ArrayList<ConfigBundle>();
        List<ConfigBundle> tertiaryConfigs = new ArrayList<ConfigBundle>();
    }

    /** Selects the entry of that name and shows its local config. */
    static void selectEntry(Activity_Config_Cloud_Sync activity, String name) {
        activity.currentConfigName = name;
        // Rereads the file instead of using the cache, so a config written since the last read
        // shows its current content.
        ConfigBundle bundle = ConfigManager.reloadConfig(name);
        activity.versionText.setText(activity.getString(R.string.sync_version, bundle.version));
        activity.dataText.setText(bundle.data);
    }

    /** Reads a downloaded config file; the bundle is named after the file. */
    static ConfigBundle readConfigFile(File file, int type) {
        return ConfigManager.readConfig(file);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_cloud_sync);
        this.entryScrollView = (HorizontalScrollView) findViewById(R.id.entry_scroll);
        this.entryContainer = (GridView) findViewById(R.id.entry_container);
        this.loadingView = findViewById(R.id.loading);
        this.actionButton = findViewById(R.id.btn_download);
        this.versionText = (TextView) findViewById(R.id.tv_version);
        this.dataText = (TextView) findViewById(R.id.tv_data);

        File[] files = AppPaths.configDir.listFiles();
        // Sorting by path puts the entries in alphabetical order of file name.
        Arrays.sort(files);
        for (File file : files) {
            // Files without the .cfg suffix, or that fail to parse, are left out.
            ConfigBundle bundle = file.getName().endsWith(".cfg") ? ConfigManager.readConfig(file) : null;
            if (bundle != null) {
                this.entries.add(bundle);
            }
        }
        // The width is 140 per entry scaled by density, e.g. 3 entries at density 2.0 give 840
        // pixels; with one column per entry, all entries sit in one row that the
        // HorizontalScrollView scrolls.
        this.entryContainer.getLayoutParams().width = (int) (140.0f * LayoutMetrics.density * this.entries.size());
        this.entryContainer.setNumColumns(this.entries.size());
        // getView puts the bundle's name in place of its toString text as the label.
        this.entryContainer.setAdapter(new ArrayAdapter<ConfigBundle>(this, R.layout.item_entry_sync, R.id.tv_name, this.entries) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(R.id.tv_name)).setText(getItem(position).name);
                return view;
            }
        });
        this.entryContainer.setOnItemClickListener(new ItemClickListener(this));

        // The checked state mirrors ConfigItem.isSelected, so a tap only has to flip the flag and
        // notify the adapter.
        this.cloudAdapter = new ArrayAdapter<ConfigItem>(this, android.R.layout.simple_list_item_checked, this.cloudConfigs) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                CheckedTextView view = (CheckedTextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).getTitle());
                view.setChecked(getItem(position).isSelected());
                return view;
            }
        };
        ListView cloudList = (ListView) findViewById(R.id.cloud_list);
        cloudList.setAdapter(this.cloudAdapter);
        cloudList.setOnItemClickListener(this);
        cloudList.setOnItemLongClickListener(this);
        // with no local config there is nothing to select, upload or download into
        if (this.entries.size() > 0) {
            this.actionButton.setOnClickListener(this);
            findViewById(R.id.btn_upload).setOnClickListener(this);
            this.entryContainer.post(new ScrollToSelectedRunnable(this));
        }
    }

    /** The download button takes the selected cloud configs, or all of them; upload takes the selected entry. */
    @Override
    public void onClick(View view) {
        if (view == this.actionButton) {
            // No selection means everything: with 4 cloud configs and none ticked, all 4 are
            // queued.
            this.downloadQueue.clear();
            for (ConfigItem item : this.cloudConfigs) {
                if (item.isSelected()) {
                    this.downloadQueue.add(item);
                }
            }
            if (this.downloadQueue.isEmpty()) {
                this.downloadQueue.addAll(this.cloudConfigs);
            }
            this.downloadQueueHandler.sendEmptyMessage(0);
            return;
        }
        // Upload takes the cached bundle of the current entry, so currentConfigName must already
        // be set by a selection.
        ConfigBundle bundle = ConfigManager.getConfig(this.currentConfigName);
        ConfigItem item = new ConfigItem();
        item.setTitle(bundle.name);
        item.setData(bundle.data);
        item.setVersion(bundle.version);
        this.uploadQueue.clear();
        this.uploadedItems.clear();
        this.uploadQueue.add(item);
        this.dialogItem = null;
        // The loop does not break, so the last cloud config with the same title becomes
        // dialogItem.
        for (ConfigItem cloud : this.cloudConfigs) {
            if (cloud.getTitle().equals(item.getTitle())) {
                this.dialogItem = cloud;
            }
        }
        // Without a title clash the upload starts at once; with a clash, a confirmed replace first
        // deletes dialogItem on the server through SyncStatusHandler.
        if (this.dialogItem == null) {
            this.uploadQueueHandler.sendEmptyMessage(0);
            return;
        }
        Intent intent = new Intent(getApplicationContext(), Activity_Dialog_Vertical.class);
        intent.putExtra("title", getString(R.string.sync_replace_title));
        intent.putExtra("desc", getString(R.string.sync_replace_desc));
        intent.putExtra("confirm", getString(R.string.dialog_confirm));
        intent.putExtra("cancel", getString(R.string.dialog_cancel));
        startActivityForResult(intent, REQUEST_REPLACE);
        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only toggles the tick; nothing is sent until the download button is pressed.
        ConfigItem item = this.cloudConfigs.get(position);
        item.setSelected(!item.isSelected());
        refreshCloudList();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // dialogItem must stay set until onActivityResult, which reads its fid.
        this.dialogItem = this.cloudConfigs.get(position);
        Intent intent = new Intent(getApplicationContext(), Activity_Dialog_Rename.class);
        intent.putExtra("content", this.dialogItem.getTitle());
        startActivityForResult(intent, REQUEST_RENAME);
        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
        return true;
    }

    /** Both dialogs answer RESULT_OK; "result" 1 is a confirm. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A dialog dismissed without data, or with any result other than 1, changes nothing.
        if (data == null || data.getIntExtra("result", 0) != 1) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", AppPaths.userInfo.getId());
        params.put("fid", this.dialogItem.getFid());
        if (requestCode == REQUEST_REPLACE) {
            new CloudUploadRequest(this, this, null, null, new SyncStatusHandler(this)).post(AppPaths.serverUrl + "/config/delete", params);
        } else if (requestCode == REQUEST_RENAME) {
            // The new title is the dialog's "content" extra.
            params.put("title", data.getStringExtra("content"));
            new CloudSaveRequest(this, this, null, null).post(AppPaths.serverUrl + "/config/save", params);
        }
    }

    void requestCloudConfigs(String name, boolean showLoading) {
        // The old cloud items are cleared first, so they never show next to the new answer.
        resetCloudList();
        if (showLoading) {
            this.loadingView.setVisibility(View.VISIBLE);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", AppPaths.userInfo.getId());
        params.put("name", name);
        new ListRequest(this, this, null, null, showLoading).post(AppPaths.serverUrl + "/config/list", params);
    }

    void refreshCloudList() {
        this.cloudAdapter.notifyDataSetChanged();
    }

    void resetCloudList() {
        this.cloudConfigs.clear();
        refreshCloudList();
    }

    /** Runs on a worker thread: what 0 (obj the file, arg1 the version) or what 1 goes to handler. */
    void downloadConfig(String url, int version, Handler handler) {
        // The file takes the URL's last path segment, e.g. ".../cfg/race.cfg" becomes
        // cacheDir/race.cfg; REPLACE_EXISTING lets a repeat download overwrite it.
        File file = new File(getCacheDir(), url.substring(url.lastIndexOf('/') + 1));
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            handler.obtainMessage(0, version, 0, file).sendToTarget();
        } catch (IOException e) {
            Logger.log("download " + url + ": " + e);
            handler.sendEmptyMessage(1);
        }
    }

    /** Writes the imported configs into configDir, each group's doubled first one once. */
    void finishDownload(int result) {
        // The three groups are handled in a fixed order, and each is cleared after writing so the
        // next download starts empty.
        for (List<ConfigBundle> group : Arrays.asList(this.importedConfigs.primaryConfigs, this.importedConfigs.secondaryConfigs, this.importedConfigs.tertiaryConfigs)) {
            for (int i = 1; i < group.size(); i++) {
                // Writing overwrites any local config of the same name, and writeConfig leaves
                // ConfigManager's cache untouched.
                ConfigManager.writeConfig(new File(AppPaths.configDir, group.get(i).name + ".cfg"), group.get(i).data, group.get(i).version);
            }
            group.clear();
        }
        showResult(result);
        new RefreshHandler(this).sendEmptyMessage(0);
    }

    void uploadFile(File file) {
        FormUploader.upload(file, AppPaths.serverUrl + "/upload/config", new UploadCallback(this, file), new NoOpProgressListener(this));
    }

    void commitUploads() {
        JSONArray configs = new JSONArray();
        try {
            for (ConfigItem item : this.uploadedItems) {
                // One object per uploaded item, holding its title, url and version.
                configs.put(new JSONObject().put("title", item.getTitle()).put("url", item.getUrl()).put("version", item.getVersion()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", AppPaths.userInfo.getId());
        // The uploads are filed under the current entry's name.
        params.put("name", this.currentConfigName);
        params.put("configs", configs.toString());
        new CloudUploadRequest(this, this, null, null, null).post(AppPaths.serverUrl + "/config/upload", params);
    }

    /** 1 saved, 2 failed, 3 downloaded, 4 download failed, 5 uploaded, 6 upload failed, 8 network error. */
    void showResult(int code) {
        // The array is indexed directly by code, e.g. showResult(5) shows sync_result_5.
        int[] texts = {0, R.string.sync_result_1, R.string.sync_result_2, R.string.sync_result_3, R.string.sync_result_4,
                R.string.sync_result_5, R.string.sync_result_6, 0, R.string.sync_result_8};
        ToastUtil.show(getString(texts[code]));
        // Hiding the view goes through runOnUiThread, so showResult may be called off the UI
        // thread.
        runOnUiThread(new HideViewRunnable(this));
    }
}
