/*
 * Resets an account password in two server calls. The captcha image loads with a random token.
 * "Get code" sends the phone, that token and codeEdit's text to /user/sms. Submit sends the phone,
 * captchaEdit's SMS code and the new password to /user/reset. Each of the four fields gets a text
 * watcher and a focus listener. The two update methods derive the button states from the field
 * lengths and from countdownSeconds.
 */
package com.tormeren.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.motionelf.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tormeren.util.AppPaths;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Password reset: the image code (codeEdit) unlocks the SMS code (captchaEdit), which resets the
 * password with the new one.
 */
public class Activity_User_Forget_Password extends Activity implements View.OnClickListener {
    EditText phoneEdit;
    View phoneLine;
    View phoneIcon;
    View phoneClear;
    EditText codeEdit;
    View codeLine;
    View codeIcon;
    View codeClear;
    EditText captchaEdit;
    View captchaLine;
    View captchaIcon;
    View captchaClear;
    EditText passwordEdit;
    View passwordLine;
    View passwordIcon;
    View passwordClear;
    TextView errorText;
    View loadingView;
    Button getCodeButton;
    private Button submitButton;
    /** The captcha's token, sent with the SMS request. */
    final String token = UUID.randomUUID().toString();
    /**
     * 60 means idle; any other value means a countdown is under way.
     */
    int countdownSeconds = 60;
    final CountdownHandler countdownHandler = new CountdownHandler(this);
    final Runnable countdownTask = new PostCountdownTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_forget_password);
        this.phoneEdit = (EditText) findViewById(R.id.edit_phone);
        this.phoneLine = findViewById(R.id.line_phone);
        this.phoneIcon = findViewById(R.id.icon_phone);
        this.phoneClear = findViewById(R.id.clear_phone);
        this.codeEdit = (EditText) findViewById(R.id.edit_code);
        this.codeLine = findViewById(R.id.line_code);
        this.codeIcon = findViewById(R.id.icon_code);
        this.codeClear = findViewById(R.id.clear_code);
        this.captchaEdit = (EditText) findViewById(R.id.edit_captcha);
        this.captchaLine = findViewById(R.id.line_captcha);
        this.captchaIcon = findViewById(R.id.icon_captcha);
        this.captchaClear = findViewById(R.id.clear_captcha);
        this.passwordEdit = (EditText) findViewById(R.id.edit_password);
        this.passwordLine = findViewById(R.id.line_password);
        this.passwordIcon = findViewById(R.id.icon_password);
        this.passwordClear = findViewById(R.id.clear_password);
        this.errorText = (TextView) findViewById(R.id.tv_error);
        this.loadingView = findViewById(R.id.loading);
        this.getCodeButton = (Button) findViewById(R.id.btn_get_code);
        this.submitButton = (Button) findViewById(R.id.btn_submit);

        this.phoneEdit.addTextChangedListener(new ForgetPhoneWatcher(this));
        this.phoneEdit.setOnFocusChangeListener(new ForgetPhoneFocusListener(this));
        this.codeEdit.addTextChangedListener(new ForgetCodeWatcher(this));
        this.codeEdit.setOnFocusChangeListener(new ForgetCodeFocusListener(this));
        this.captchaEdit.addTextChangedListener(new ForgetCaptchaWatcher(this));
        this.captchaEdit.setOnFocusChangeListener(new ForgetAccountFocusListener(this));
        this.passwordEdit.addTextChangedListener(new ForgetPasswordWatcher(this));
        this.passwordEdit.setOnFocusChangeListener(new ForgetNewPasswordFocusListener(this));
        this.phoneClear.setOnClickListener(this);
        this.codeClear.setOnClickListener(this);
        this.captchaClear.setOnClickListener(this);
        this.passwordClear.setOnClickListener(this);
        this.getCodeButton.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);

        ImageLoader.getInstance().displayImage(AppPaths.serverUrl + "/user/captcha?token=" + this.token,
                (ImageView) findViewById(R.id.image_captcha));
    }

    /**
     * Submit needs all four fields to be non-empty; their content is not checked here.
     */
    void updateSubmitButton() {
        this.submitButton.setEnabled(this.phoneEdit.length() > 0 && this.codeEdit.length() > 0
                && this.captchaEdit.length() > 0 && this.passwordEdit.length() > 0);
    }

    /** Stays disabled while the countdown runs. */
    void updateGetCodeButton() {
        // For example, with 45 seconds left the button stays off even when both fields are filled.
        this.getCodeButton.setEnabled(this.countdownSeconds == 60 && this.phoneEdit.length() > 0 && this.codeEdit.length() > 0);
    }

    void resetGetCodeButton() {
        // Setting 60 again marks the countdown as over and re-enables the button if the phone and
        // image code fields are still filled.
        this.countdownSeconds = 60;
        this.getCodeButton.setText(R.string.login_get_code);
        updateGetCodeButton();
    }

    void setLoadingVisibility(int visibility) {
        this.loadingView.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // Each VISIBLE call posts another HideForgetProgressTask to run 15 seconds later;
            // earlier posts are not removed.
            this.loadingView.postDelayed(new HideForgetProgressTask(this), 15000);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == this.phoneClear) {
            this.phoneEdit.setText("");
        } else if (v == this.codeClear) {
            this.codeEdit.setText("");
        } else if (v == this.captchaClear) {
            this.captchaEdit.setText("");
        } else if (v == this.passwordClear) {
            this.passwordEdit.setText("");
        } else if (v == this.getCodeButton) {
            this.errorText.setVisibility(View.GONE);
            // The button is disabled at once, so a second tap cannot send another SMS request
            // before the answer arrives.
            this.getCodeButton.setEnabled(false);
            Map<String, String> params = new HashMap<String, String>();
            params.put("phone", this.phoneEdit.getText().toString());
            params.put("token", this.token);
            // The image code from codeEdit goes out as "captcha"; the SMS code from captchaEdit
            // goes out as "code" on submit.
            params.put("captcha", this.codeEdit.getText().toString());
            params.put("type", "reset");
            new SmsSendResponseListener(this, this, null, null).post(AppPaths.serverUrl + "/user/sms", params);
        } else if (v == this.submitButton) {
            this.errorText.setVisibility(View.GONE);
            // Shows loading before the request is sent, which also schedules the 15-second task.
            setLoadingVisibility(View.VISIBLE);
            Map<String, String> params = new HashMap<String, String>();
            params.put("phone", this.phoneEdit.getText().toString());
            params.put("code", this.captchaEdit.getText().toString());
            params.put("password", this.passwordEdit.getText().toString());
            new ResetPasswordResponseListener(this, this, null, null).post(AppPaths.serverUrl + "/user/reset", params);
        }
    }
}
