/*
 * Captures one key for a mapping row passed in the "data" extra, then returns that row with the
 * key's name added under "key".
 */
package com.tormeren.cjzc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.game.motionelf.R;

import java.util.HashMap;

/**
 * Shows a row's name and waits for a key; the key pressed goes back in the row as "data".
 */
public class Activity_CJZC_Listen extends Activity {
    private HashMap<String, Object> row;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cjzc_listen);
        // The row travels as a Serializable HashMap and goes back under the same "data" extra, so
        // the caller gets every field it sent plus "key".
        this.row = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        ((TextView) findViewById(R.id.tv_name)).setText((String) this.row.get("name"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back keeps its normal behavior, so the screen closes without RESULT_OK and without a
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // The key is stored as the constant's name, e.g. "KEYCODE_A", not as the numeric code.
        this.row.put("key", KeyEvent.keyCodeToString(keyCode));
        setResult(RESULT_OK, new Intent().putExtra("data", this.row));
        finish();
        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
        return true;
    }
}
