/*
 * Edits the special-key settings parsed from the "special" JSON extra: two key buttons, two
 * sliders and a sync toggle. onCreate fills the views from that JSON and falls back to defaults
 * when a value is absent. onKeyDown writes a pressed key's name into the selected key button while
 * that button is listening. The confirm click gathers the five values into a new JSON string and
 * returns it. Each slider row keeps a SeekBarHolder as its view tag, and that tag is how the
 * confirm click reads the progress back.
 */
package com.tormeren.cjzc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.game.motionelf.R;
import com.game.motionelf.model.SeekBarHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The special keys: two keys that listen in turn, two sliders that sync can tie together. The
 * settings come in and go back as the JSON text of the "special" extra.
 */
public class Activity_CJZC_Listen_Special extends Activity implements View.OnClickListener {
    public int mode;
    public Button firstKeyButton;
    public Button secondKeyButton;
    public TextView hintText;
    /**
     * A value of 1 makes onKeyDown use firstKeyButton; any other value, 0 included, makes it use
     * secondKeyButton.
     */
    public int selectedKey;
    public View firstSliderView;
    public View secondSliderView;
    public Button syncButton;
    public View syncLine1;
    public View syncLine2;
    public View syncLine3;
    public View syncLine4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cjzc_listen_special);
        this.mode = getIntent().getIntExtra("mode", 0);
        JSONObject special;
        try {
            special = new JSONObject(getIntent().getStringExtra("special"));
        } catch (JSONException e) {
            // Unparseable JSON gives an empty object, so every opt call below falls back: the key
            // buttons show cjzc_key_none, the sliders 0 and sync false.
            special = new JSONObject();
        }
        this.hintText = (TextView) findViewById(R.id.tv_hint);
        this.firstKeyButton = (Button) findViewById(R.id.btn_key_1);
        this.secondKeyButton = (Button) findViewById(R.id.btn_key_2);
        // A Boolean tag marks whether a key button is listening; both start false, so keys change
        // no text until a tag becomes true.
        this.firstKeyButton.setTag(false);
        this.secondKeyButton.setTag(false);
        this.firstKeyButton.setText(special.optString("key1", getString(R.string.cjzc_key_none)));
        this.secondKeyButton.setText(special.optString("key2", getString(R.string.cjzc_key_none)));
        this.firstKeyButton.setOnClickListener(new CjzcListenSpecialKeyOneClickListener(this));
        this.secondKeyButton.setOnClickListener(new CjzcListenSpecialKeyTwoClickListener(this));
        this.firstSliderView = findViewById(R.id.slider_first);
        this.secondSliderView = findViewById(R.id.slider_second);
        // A missing value reads as 0.
        initSlider(this.firstSliderView, 0, special.optInt("value1"));
        initSlider(this.secondSliderView, 1, special.optInt("value2"));
        this.syncLine1 = findViewById(R.id.sync_line_1);
        this.syncLine2 = findViewById(R.id.sync_line_2);
        this.syncLine3 = findViewById(R.id.sync_line_3);
        this.syncLine4 = findViewById(R.id.sync_line_4);
        this.syncButton = (Button) findViewById(R.id.btn_sync);
        CjzcListenSpecialSyncClickListener syncListener = new CjzcListenSpecialSyncClickListener(this);
        this.syncButton.setOnClickListener(syncListener);
        // A click turns the state over, so starting from the opposite one shows the saved state.
        this.syncButton.setTag(!special.optBoolean("sync"));
        syncListener.onClick(this.syncButton);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    /**
     * Wires one slider row: the holder becomes the row's tag, the bar's id becomes its index 0 or
     * 1, and the change listener and the increase and decrease buttons all act on this bar.
     */
    private void initSlider(View view, int id, int value) {
        SeekBar bar = (SeekBar) view.findViewById(R.id.seek_bar);
        TextView valueText = (TextView) view.findViewById(R.id.tv_value);
        Button increase = (Button) view.findViewById(R.id.btn_increase);
        Button decrease = (Button) view.findViewById(R.id.btn_decrease);
        SeekBarHolder holder = new SeekBarHolder(bar, valueText);
        holder.setSync(false);
        view.setTag(holder);
        // After this the bar can no longer be found by R.id.seek_bar, so later code reaches it
        // through the holder tag instead.
        bar.setId(id);
        CjzcListenSpecialSeekBarListener listener = new CjzcListenSpecialSeekBarListener(this, bar, valueText, increase, decrease);
        bar.setOnSeekBarChangeListener(listener);
        increase.setOnClickListener(new CjzcSeekBarIncrementClickListener(this, bar));
        decrease.setOnClickListener(new CjzcSeekBarDecrementClickListener(this, bar));
        bar.setProgress(value);
        // Called directly because setProgress does not report an unchanged value, e.g. a saved 0
        // on a fresh bar, and the value text must still show it.
        listener.onProgressChanged(bar, value, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        Button button = this.selectedKey == 1 ? this.firstKeyButton : this.secondKeyButton;
        // The cast relies on the Boolean tag that onCreate set.
        if ((Boolean) button.getTag()) {
            button.setText(KeyEvent.keyCodeToString(keyCode));
        }
        // Every key but back is consumed here, whether a button is listening or not, so none of
        // them reaches the default handling.
        return true;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, Object> special = new HashMap<String, Object>();
        special.put("key1", this.firstKeyButton.getText().toString());
        special.put("key2", this.secondKeyButton.getText().toString());
        special.put("value1", ((SeekBarHolder) this.firstSliderView.getTag()).getSeekBar().getProgress());
        special.put("value2", ((SeekBarHolder) this.secondSliderView.getTag()).getSeekBar().getProgress());
        // The sync state is the Boolean tag, so it is stored as a JSON boolean.
        special.put("sync", this.syncButton.getTag());
        // The result is a JSON object with key1, key2, value1, value2 and sync, e.g. key1
        // "KEYCODE_A", value1 30 and sync true.
        setResult(RESULT_OK, new Intent().putExtra("special", new JSONObject(special).toString()));
        finish();
        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
    }
}
