/*
 * Shows the log-in form and posts the typed account and password to the server's /user/login path.
 * The text watchers and focus listeners attached in onCreate call back into this activity's
 * package-visible fields and methods, such as updateLoginButton, which keeps the button enabled
 * only while both fields hold text. A log-in tap hides the previous error, shows the loading view
 * and hands the request to LoginResponseListener. The register and forgotten-password links only
 * open their screens.
 */
package com.tormeren.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.game.motionelf.R;
import com.tormeren.util.AppPaths;

import java.util.HashMap;
import java.util.Map;

/**
 * Log-in form; the reply is handled by LoginResponseListener.
 */
public class Activity_User_Login extends Activity implements View.OnClickListener {
    /**
     * Package-private so the watcher and listener classes built with this activity can reach the
     * views.
     */
    EditText accountEdit;
    View accountLine;
    View accountIcon;
    View accountClear;
    EditText passwordEdit;
    View passwordLine;
    View passwordIcon;
    View passwordClear;
    TextView errorText;
    View loadingView;
    private Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        this.accountEdit = (EditText) findViewById(R.id.edit_account);
        this.accountLine = findViewById(R.id.line_account);
        this.accountIcon = findViewById(R.id.icon_account);
        this.accountClear = findViewById(R.id.clear_account);
        this.passwordEdit = (EditText) findViewById(R.id.edit_password);
        this.passwordLine = findViewById(R.id.line_password);
        this.passwordIcon = findViewById(R.id.icon_password);
        this.passwordClear = findViewById(R.id.clear_password);
        this.errorText = (TextView) findViewById(R.id.tv_error);
        this.loadingView = findViewById(R.id.loading);
        this.loginButton = (Button) findViewById(R.id.btn_login);

        this.accountEdit.addTextChangedListener(new LoginAccountWatcher(this));
        this.accountEdit.setOnFocusChangeListener(new LoginAccountFocusListener(this));
        this.passwordEdit.addTextChangedListener(new LoginPasswordWatcher(this));
        this.passwordEdit.setOnFocusChangeListener(new LoginPasswordFocusListener(this));
        // One onClick serves the clear icons, the log-in button and both links; it tells the icons
        // and button apart by the view itself and the links by their id.
        this.accountClear.setOnClickListener(this);
        this.passwordClear.setOnClickListener(this);
        this.loginButton.setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget).setOnClickListener(this);
    }

    /**
     * Both fields must be non-empty; length counts characters, so a single space already enables
     * the button.
     */
    void updateLoginButton() {
        this.loginButton.setEnabled(this.accountEdit.length() > 0 && this.passwordEdit.length() > 0);
    }

    /** A shown loading view hides by itself after 15 s at most. */
    void setLoadingVisibility(int visibility) {
        this.loadingView.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            this.loadingView.postDelayed(new HideLoginProgressTask(this), 15000);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == this.accountClear) {
            // setText("") notifies the TextWatcher added in onCreate, just as typing would.
            this.accountEdit.setText("");
        } else if (v == this.passwordClear) {
            this.passwordEdit.setText("");
        } else if (v == this.loginButton) {
            this.errorText.setVisibility(View.GONE);
            setLoadingVisibility(View.VISIBLE);
            // Both values are sent as typed, without trimming, as form fields of a POST to
            // serverUrl plus /user/login.
            Map<String, String> params = new HashMap<String, String>();
            params.put("account", this.accountEdit.getText().toString());
            params.put("password", this.passwordEdit.getText().toString());
            new LoginResponseListener(this, this, null, null).post(AppPaths.serverUrl + "/user/login", params);
        } else if (v.getId() == R.id.tv_register) {
            startActivity(new Intent(this, Activity_User_Register.class));
        } else if (v.getId() == R.id.tv_forget) {
            startActivity(new Intent(this, Activity_User_Forget_Password.class));
        }
    }
}
