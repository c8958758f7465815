/*
 * Collects a name for a config; a second layout holds the question of whether to overwrite a
 * config when the name is in use. All four buttons of both layouts share one
 * CjzcCreateNameClickListener, which has to branch on the clicked view.
 */
package com.tormeren.cjzc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.game.motionelf.R;

/**
 * Asks for a config's name; a name in use asks whether to overwrite that config.
 */
public class Activity_Dialog_CreateName extends Activity {
    public EditText nameEdit;
    public View inputLayout;
    public View duplicateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_create_name);
        this.nameEdit = (EditText) findViewById(R.id.edit_name);
        this.inputLayout = findViewById(R.id.layout_input);
        this.duplicateLayout = findViewById(R.id.layout_duplicate);
        CjzcCreateNameClickListener listener = new CjzcCreateNameClickListener(this);
        // The two cancel and two confirm views are wired in one loop, so a button added to either
        // layout also needs its id added here.
        for (int id : new int[] {R.id.tv_cancel, R.id.tv_confirm, R.id.tv_cancel_2, R.id.tv_confirm_2}) {
            findViewById(id).setOnClickListener(listener);
        }
    }
}
