/*
 * Shows a confirmation dialog with an optional title and description, plus either a confirm/cancel
 * pair or a single OK button. All of these are configured from the launching intent's title, desc,
 * confirm and cancel extras. onCreate binds the views first and then applies the extras. Clicks go
 * to a VerticalClickListener, which calls finishWithResult to hand an int back to the caller under
 * the result extra.
 */
package com.tormeren.config_sync;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.game.motionelf.R;

public class Activity_Dialog_Vertical extends Activity {
    private TextView titleView = null;
    private TextView descView = null;
    private TextView confirmView = null;
    private TextView cancelView = null;
    private TextView okView = null;
    private View.OnClickListener clickListener = new VerticalClickListener(this);

    private void applyExtras() {
        Intent extras = getIntent();
        String title = extras.getStringExtra("title");
        String desc = extras.getStringExtra("desc");
        String confirm = extras.getStringExtra("confirm");
        String cancel = extras.getStringExtra("cancel");
        // A missing or empty title hides the title view.
        if (title == null || title.equals("")) {
            this.titleView.setVisibility(View.GONE);
        } else {
            this.titleView.setText(title);
        }
        // Unlike the title, an empty desc still shows the view, with empty text; only a missing
        // desc hides it.
        if (desc == null) {
            this.descView.setVisibility(View.GONE);
        } else {
            this.descView.setText(desc);
        }
        // with only one of confirm/cancel given, a single OK button is shown instead
        if (confirm == null || cancel == null) {
            this.confirmView.setVisibility(View.GONE);
            this.cancelView.setVisibility(View.GONE);
            this.okView.setVisibility(View.VISIBLE);
            // Confirm takes priority for the OK label; e.g. confirm null and cancel "Close" labels
            // OK as Close. If the non-null extra is empty, or both are null, OK keeps its layout
            // text.
            if (confirm != null && !confirm.equals("")) {
                this.okView.setText(confirm);
            } else if (cancel != null && !cancel.equals("")) {
                this.okView.setText(cancel);
            }
        } else {
            // Both extras are present here: the pair stays visible, and each label is replaced
            // only when its extra is non-empty, so an empty string keeps the layout default.
            this.okView.setVisibility(View.GONE);
            if (confirm != null && !confirm.equals("")) {
                this.confirmView.setText(confirm);
            }
            if (cancel != null && !cancel.equals("")) {
                this.cancelView.setText(cancel);
            }
        }
    }

    public void bindViews() {
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.descView = (TextView) findViewById(R.id.tv_desc);
        this.confirmView = (TextView) findViewById(R.id.tv_confirm);
        this.cancelView = (TextView) findViewById(R.id.tv_cancel);
        this.okView = (TextView) findViewById(R.id.tv_ok);
        this.confirmView.setOnClickListener(this.clickListener);
        this.cancelView.setOnClickListener(this.clickListener);
        this.okView.setOnClickListener(this.clickListener);
    }

    /**
     * The activity result code is always RESULT_OK; the actual choice travels in the result extra,
     * 1 from confirm or OK and 0 from cancel as VerticalClickListener passes it. The transition
     * override follows finish so that closing uses the scale animations.
     */
    public void finishWithResult(int result) {
        Intent data = new Intent();
        data.putExtra("result", result);
        setResult(RESULT_OK, data);
        finish();
        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // translucent status bar
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_dialog_vertical);
        bindViews();
        // applyExtras needs the views that bindViews has just looked up.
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
