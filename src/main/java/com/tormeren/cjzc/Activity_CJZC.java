/*
 * Builds two key lists from string arrays, each row a map of name and key shown through a
 * SimpleAdapter, and reads every .cfg file in the config directory into the static configs list.
 * Each button opens another screen for a result. onActivityResult routes the request code to
 * replacing a row, storing the special text, saving or loading. A save writes both lists' keys and
 * the special text as JSON, and a load puts them back by row index; both show a two-second message
 * and then refresh the lists.
 */
package com.tormeren.cjzc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.game.motionelf.R;
import com.game.motionelf.model.ConfigItem;
import com.tormeren.config.ConfigBundle;
import com.tormeren.config.ConfigManager;
import com.tormeren.util.AppPaths;
import com.tormeren.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Key settings: two lists of keys, the special keys, and saving and loading them as named configs
 * (configDir/name.cfg, whose data is the JSON text of the rows' keys and the special settings).
 */
public class Activity_CJZC extends Activity implements View.OnClickListener {
    /**
     * Static and refilled on each onCreate; the position the manage screen returns is an index
     * into it.
     */
    public static List<ConfigItem> configs = new ArrayList<ConfigItem>();
    public ArrayList<HashMap<String, Object>> firstList = new ArrayList<HashMap<String, Object>>();
    public ArrayList<HashMap<String, Object>> secondList = new ArrayList<HashMap<String, Object>>();
    /**
     * The row that results 102 and 103 replace.
     */
    public int selectedPosition;
    public View messageLayout;
    public TextView messageText;
    private ListView firstListView;
    private ListView secondListView;
    /**
     * The special-key settings as text: "{}" until the special screen returns some or a config is
     * loaded.
     */
    private String special = "{}";
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cjzc);
        this.messageLayout = findViewById(R.id.layout_message);
        this.messageText = (TextView) findViewById(R.id.tv_message);
        this.firstListView = list(R.id.list_first, this.firstList, R.array.cjzc_first_names);
        this.secondListView = list(R.id.list_second, this.secondList, R.array.cjzc_second_names);
        this.firstListView.setOnItemClickListener(new CjzcListItemClickListener(this));
        this.secondListView.setOnItemClickListener(new CjzcSecondListItemClickListener(this));
        findViewById(R.id.btn_special).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_load).setOnClickListener(this);
        // Cleared first because the list is static and would otherwise gain duplicates each time
        // the screen opens.
        configs.clear();
        File[] files = AppPaths.configDir.listFiles();
        // Sorted by path, so configs appear in file-name order and positions stay the same between
        // opens.
        Arrays.sort(files);
        for (File file : files) {
            // Only .cfg files are read, and a file whose readConfig returns null is skipped.
            ConfigBundle bundle = file.getName().endsWith(".cfg") ? ConfigManager.readConfig(file) : null;
            if (bundle != null) {
                ConfigItem item = new ConfigItem();
                item.setTitle(bundle.name);
                item.setData(bundle.data);
                item.setVersion(bundle.version);
                configs.add(item);
            }
        }
    }

    /**
     * Each row starts with the no-key text. rows is the adapter's data, so changing a row's map
     * and then calling refresh updates the view.
     */
    private ListView list(int id, List<HashMap<String, Object>> rows, int names) {
        for (String name : getResources().getStringArray(names)) {
            HashMap<String, Object> row = new HashMap<String, Object>();
            row.put("name", name);
            row.put("key", getString(R.string.cjzc_key_none));
            rows.add(row);
        }
        ListView listView = (ListView) findViewById(id);
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[] {"name", "key"}, new int[] {android.R.id.text1, android.R.id.text2}));
        return listView;
    }

    public boolean isBusy() {
        // The message overlay also works as a busy flag: while it shows, onClick ignores every
        // button.
        return this.messageLayout.getVisibility() == View.VISIBLE;
    }

    public void refresh(int firstPosition, int secondPosition) {
        ((SimpleAdapter) this.firstListView.getAdapter()).notifyDataSetChanged();
        ((SimpleAdapter) this.secondListView.getAdapter()).notifyDataSetChanged();
        // Scrolls each list back to the position passed in, which onActivityResult takes from the
        // first visible row.
        this.firstListView.setSelection(firstPosition);
        this.secondListView.setSelection(secondPosition);
    }

    private void showMessage(String text) {
        // The overlay is shown on the UI thread and hidden 2000 ms later by the handler.
        runOnUiThread(new CjzcShowMessageRunnable(this, text));
        this.handler.postDelayed(new CjzcHideMessageRunnable(this), 2000);
    }

    @Override
    public void onClick(View v) {
        if (isBusy()) {
            return;
        }
        Intent intent;
        int requestCode;
        if (v.getId() == R.id.btn_special) {
            intent = new Intent(this, Activity_CJZC_Listen_Special.class);
            // Passes on the mode this screen was opened with, or 0 if none was given, along with
            // the current special text.
            intent.putExtra("mode", getIntent().getIntExtra("mode", 0));
            intent.putExtra("special", this.special);
            requestCode = 104;
        } else if (v.getId() == R.id.btn_save) {
            intent = new Intent(this, Activity_Dialog_CreateName.class);
            requestCode = 101;
        } else {
            intent = new Intent(this, Activity_CJZC_Config_Manage.class);
            requestCode = 105;
        }
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen that closes without result data changes nothing, whatever its code.
        if (data == null) {
            return;
        }
        // Request 102 edits the first list and 103 the second; the returned map replaces the row
        // at selectedPosition.
        if (requestCode == 102 || requestCode == 103) {
            (requestCode == 102 ? this.firstList : this.secondList).set(this.selectedPosition, (HashMap<String, Object>) data.getSerializableExtra("data"));
            refresh(this.firstListView.getFirstVisiblePosition(), this.secondListView.getFirstVisiblePosition());
            showMessage("按键已修改");
        } else if (requestCode == 104) {
            this.special = data.getStringExtra("special");
            showMessage("特殊键已设置");
        } else if (requestCode == 101 && data.getIntExtra("result", 0) != 0) {
            save(data.getStringExtra("content"));
        } else if (resultCode == 100) {
            load(configs.get(data.getIntExtra("position", 0)));
        }
    }

    /** Result 1 names a new config and 2 one that exists: either way the config of that name. */
    private void save(String name) {
        ConfigItem item = null;
        // There is no break, so if several configs share the name, the last one wins.
        for (ConfigItem config : configs) {
            if (config.getTitle().equals(name)) {
                item = config;
            }
        }
        HashMap<String, Object> settings = new HashMap<String, Object>();
        settings.put("first", keys(this.firstList));
        settings.put("second", keys(this.secondList));
        settings.put("special", this.special);
        // special goes in as a JSON string value, not a nested object, and load reads it back with
        // getString.
        String data = new JSONObject(settings).toString();
        // An existing config passes its stored version and a new name passes 0.
        boolean saved = ConfigManager.writeConfig(new File(AppPaths.configDir, name + ".cfg"), data, item == null ? 0 : item.getVersion());
        if (saved) {
            // The in-memory list changes only after a successful write, so it keeps matching the
            // files.
            if (item == null) {
                item = new ConfigItem();
                item.setTitle(name);
                configs.add(item);
            }
            item.setData(data);
            ToastUtil.selectedConfigName = name;
        }
        showMessage(saved ? "配置已保存：" + name : "配置保存失败");
        // The refresh is posted 100 ms later whether or not the save worked.
        this.handler.postDelayed(new CjzcDelayedRefreshRunnable(this), 100);
    }

    private static JSONArray keys(List<HashMap<String, Object>> rows) {
        JSONArray keys = new JSONArray();
        for (HashMap<String, Object> row : rows) {
            // Keeps row order: array index i is row i, which load relies on.
            keys.put(row.get("key"));
        }
        return keys;
    }

    private void load(ConfigItem item) {
        try {
            JSONObject settings = new JSONObject(item.getData());
            JSONArray first = settings.getJSONArray("first");
            JSONArray second = settings.getJSONArray("second");
            // Rows are filled by index up to each list's size. A saved array shorter than the list
            // throws JSONException, which leaves the rows already set changed and shows the
            // failure message.
            for (int i = 0; i < this.firstList.size(); i++) {
                this.firstList.get(i).put("key", first.getString(i));
            }
            for (int i = 0; i < this.secondList.size(); i++) {
                this.secondList.get(i).put("key", second.getString(i));
            }
            this.special = settings.getString("special");
            // The selected name changes only once every row and the special text have loaded.
            ToastUtil.selectedConfigName = item.getTitle();
            showMessage("配置已加载：" + item.getTitle());
        } catch (JSONException e) {
            showMessage("配置无法读取：" + item.getTitle());
        }
        this.handler.postDelayed(new CjzcDelayedRefreshRunnable(this), 100);
    }
}
