/*
 * Collects account, phone, image code, SMS code and password to create an account. onCreate loads
 * a captcha image keyed by a per-screen token. The get-code button posts phone, token and image
 * code to /user/sms, and a success starts a 60-second countdown, run by handler and countdownTask,
 * that keeps that button disabled. Text watchers call updateSubmitButton and updateGetCodeButton
 * through the package-visible fields. Submit posts account, phone, SMS code and password to
 * /user/register and leaves the reply to RegisterResponseListener.
 */
package com.tormeren.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.game.motionelf.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tormeren.util.AppPaths;
import com.tormeren.util.BaseJsonRequest;
import com.tormeren.util.Logger;
import com.tormeren.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Registration: an image code (codeEdit) unlocks the SMS code (secondCodeEdit); the reply of the
 * register request is handled by RegisterResponseListener.
 */
public class Activity_User_Register extends Activity implements View.OnClickListener {
    /**
     * Package-private so the watcher, focus and image-listener classes built with this activity
     * can reach the views.
     */
    EditText accountEdit;
    View accountLine;
    View accountIcon;
    View accountClear;
    EditText phoneEdit;
    View phoneLine;
    View phoneIcon;
    View phoneClear;
    EditText codeEdit;
    View codeLine;
    View codeIcon;
    View codeClear;
    EditText secondCodeEdit;
    View secondCodeLine;
    View secondCodeIcon;
    View secondCodeClear;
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
     * Seconds left in the get-code countdown; 60 means no countdown is running, which is what
     * updateGetCodeButton checks.
     */
    int countdownSeconds = 60;
    private final Runnable countdownTask = new SendRegisterHandlerMessageTask(this);

    /** Ticks the get-code countdown once a second, then gives the button back. */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick lowers the count and reposts countdownTask one second later. Starting from
            // 60, the button reads 59, 58 and so on down to 1, and the tick that finds 1 restores
            // 60, the label and the button.
            if (countdownSeconds > 1) {
                countdownSeconds--;
                getCodeButton.setText(countdownSeconds + "秒后获取");
                postDelayed(countdownTask, 1000);
            } else {
                countdownSeconds = 60;
                getCodeButton.setText(R.string.login_get_code);
                // The button comes back only if phone and image code still hold text, because the
                // user may have cleared them during the countdown.
                updateGetCodeButton();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register);
        this.accountEdit = (EditText) findViewById(R.id.edit_account);
        this.accountLine = findViewById(R.id.line_account);
        this.accountIcon = findViewById(R.id.icon_account);
        this.accountClear = findViewById(R.id.clear_account);
        this.phoneEdit = (EditText) findViewById(R.id.edit_phone);
        this.phoneLine = findViewById(R.id.line_phone);
        this.phoneIcon = findViewById(R.id.icon_phone);
        this.phoneClear = findViewById(R.id.clear_phone);
        this.codeEdit = (EditText) findViewById(R.id.edit_code);
        this.codeLine = findViewById(R.id.line_code);
        this.codeIcon = findViewById(R.id.icon_code);
        this.codeClear = findViewById(R.id.clear_code);
        this.secondCodeEdit = (EditText) findViewById(R.id.edit_second_code);
        this.secondCodeLine = findViewById(R.id.line_second_code);
        this.secondCodeIcon = findViewById(R.id.icon_second_code);
        this.secondCodeClear = findViewById(R.id.clear_second_code);
        this.passwordEdit = (EditText) findViewById(R.id.edit_password);
        this.passwordLine = findViewById(R.id.line_password);
        this.passwordIcon = findViewById(R.id.icon_password);
        this.passwordClear = findViewById(R.id.clear_password);
        this.errorText = (TextView) findViewById(R.id.tv_error);
        this.loadingView = findViewById(R.id.loading);
        this.getCodeButton = (Button) findViewById(R.id.btn_get_code);
        this.submitButton = (Button) findViewById(R.id.btn_submit);

        this.accountEdit.addTextChangedListener(new RegisterAccountWatcher(this));
        this.accountEdit.setOnFocusChangeListener(new RegisterAccountFocusListener(this));
        this.phoneEdit.addTextChangedListener(new RegisterPhoneWatcher(this));
        this.codeEdit.addTextChangedListener(new RegisterCodeWatcher(this));
        this.secondCodeEdit.addTextChangedListener(new RegisterSecondCodeWatcher(this));
        this.passwordEdit.addTextChangedListener(new RegisterPasswordWatcher(this));
        this.accountClear.setOnClickListener(this);
        this.phoneClear.setOnClickListener(this);
        this.codeClear.setOnClickListener(this);
        this.secondCodeClear.setOnClickListener(this);
        this.passwordClear.setOnClickListener(this);
        this.getCodeButton.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        findViewById(R.id.tv_agreement).setOnClickListener(this);

        // The same token goes into the captcha image URL here and into the SMS request, which ties
        // the typed image code to the image shown on this screen.
        ImageLoader.getInstance().displayImage(AppPaths.serverUrl + "/user/captcha?token=" + this.token,
                (ImageView) findViewById(R.id.image_captcha), new RegisterImageLoadListener(this));
    }

    void updateSubmitButton() {
        // All five fields must be non-empty; the image code in codeEdit counts too, although only
        // the SMS code is sent on submit.
        this.submitButton.setEnabled(this.accountEdit.length() > 0 && this.phoneEdit.length() > 0
                && this.codeEdit.length() > 0 && this.secondCodeEdit.length() > 0 && this.passwordEdit.length() > 0);
    }

    /** Stays disabled while the countdown runs. */
    void updateGetCodeButton() {
        // Example: with phone and image code filled but countdownSeconds at 42, the button stays
        // disabled; once the handler resets the count to 60, the same call enables it.
        this.getCodeButton.setEnabled(this.countdownSeconds == 60 && this.phoneEdit.length() > 0 && this.codeEdit.length() > 0);
    }

    void setLoadingVisibility(int visibility) {
        this.loadingView.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            this.loadingView.postDelayed(new HideRegisterProgressTask(this), 15000);
        }
    }

    /**
     * Shown under the form; onClick hides errorText again before each new request.
     */
    private void showError(String text) {
        this.errorText.setVisibility(View.VISIBLE);
        this.errorText.setText(text);
    }

    private void sendSms() {
        // Disabled at once so a second tap cannot send another SMS before this reply arrives;
        // every failure path calls updateGetCodeButton to restore it.
        this.getCodeButton.setEnabled(false);
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", this.phoneEdit.getText().toString());
        params.put("token", this.token);
        params.put("captcha", this.codeEdit.getText().toString());
        new BaseJsonRequest(this, null, null) {
            @Override
            public void onResponse(String response) {
                Logger.log("response: " + response);
                try {
                    // The reply must be JSON with an integer err; a missing err or an unparsable
                    // body lands in the catch below.
                    int errCode = new JSONObject(response).getInt("err");
                    if (errCode == 0) {
                        // On success the button stays disabled, and the first countdown tick comes
                        // one second later.
                        handler.postDelayed(countdownTask, 1000);
                        ToastUtil.show("短信发送成功");
                        return;
                    }
                    // Any other error code re-enables the button; the three known codes also show
                    // a message, and unknown codes show none.
                    updateGetCodeButton();
                    if (errCode == 20001) {
                        showError("手机号码不合法");
                    } else if (errCode == 20003) {
                        showError("短信发送失败");
                    } else if (errCode == 20008) {
                        showError("系统验证码错误");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    updateGetCodeButton();
                    showError("短信发送失败");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure only re-enables the button and logs; no error text is
                // shown.
                updateGetCodeButton();
                Logger.log(error.getMessage());
            }
        }.post(AppPaths.serverUrl + "/user/sms", params);
    }

    @Override
    public void onClick(View v) {
        if (v == this.accountClear) {
            this.accountEdit.setText("");
        } else if (v == this.phoneClear) {
            this.phoneEdit.setText("");
        } else if (v == this.codeClear) {
            this.codeEdit.setText("");
        } else if (v == this.secondCodeClear) {
            this.secondCodeEdit.setText("");
        } else if (v == this.passwordClear) {
            this.passwordEdit.setText("");
        } else if (v == this.getCodeButton) {
            // Each request first hides the previous error, so only the latest reply's message is
            // visible.
            this.errorText.setVisibility(View.GONE);
            sendSms();
        } else if (v == this.submitButton) {
            this.errorText.setVisibility(View.GONE);
            setLoadingVisibility(View.VISIBLE);
            Map<String, String> params = new HashMap<String, String>();
            params.put("account", this.accountEdit.getText().toString());
            params.put("phone", this.phoneEdit.getText().toString());
            // The register request sends the SMS code under the name code; the image code and the
            // token are not part of it.
            params.put("code", this.secondCodeEdit.getText().toString());
            params.put("password", this.passwordEdit.getText().toString());
            new RegisterResponseListener(this, this, null, null).post(AppPaths.serverUrl + "/user/register", params);
        } else if (v.getId() == R.id.tv_agreement) {
            startActivity(new Intent(this, Activity_User_UserAgreement.class));
        }
    }
}
