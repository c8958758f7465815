/*
 * Shows a rename dialog whose text field and two button labels are prefilled from the launching
 * intent's content, confirm and cancel extras. Clicks on either button go to a
 * RenameClickListener, which returns the result to the caller. onCreate must bind the views before
 * applying the extras, because applyExtras writes into the fields that bindViews fills.
 */
package com.tormeren.config_sync;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.game.motionelf.R;

public class Activity_Dialog_Rename extends Activity {
    /**
     * Package-private so RenameClickListener can read the entered text when confirm is pressed.
     */
    EditText editContent = null;
    private TextView confirmView = null;
    private TextView cancelView = null;
    /**
     * Built at field initialization, so one listener instance serves both buttons and tells them
     * apart by view id.
     */
    private View.OnClickListener clickListener = new RenameClickListener(this);

    private void applyExtras() {
        Intent extras = getIntent();
        String content = extras.getStringExtra("content");
        String confirm = extras.getStringExtra("confirm");
        String cancel = extras.getStringExtra("cancel");
        // A null or empty extra leaves the layout's default text in place rather than blanking the
        // field or button.
        if (content != null && !content.equals("")) {
            this.editContent.setText(content);
        }
        if (confirm != null && !confirm.equals("")) {
            this.confirmView.setText(confirm);
        }
        if (cancel != null && !cancel.equals("")) {
            this.cancelView.setText(cancel);
        }
    }

    public void bindViews() {
        this.editContent = (EditText) findViewById(R.id.edit_content);
        this.confirmView = (TextView) findViewById(R.id.tv_confirm);
        this.cancelView = (TextView) findViewById(R.id.tv_cancel);
        this.confirmView.setOnClickListener(this.clickListener);
        this.cancelView.setOnClickListener(this.clickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // translucent status bar
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_dialog_rename);
        // Order matters: applyExtras dereferences the views, so calling it before bindViews would
        // throw a NullPointerException.
        bindViews();
        applyExtras();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back and menu keys are swallowed so the dialog stays open
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
