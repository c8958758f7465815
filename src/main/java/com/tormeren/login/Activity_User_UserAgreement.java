/*
 * Shows the bundled user agreement page in a WebView and hands this activity to
 * AgreementWebChromeClient, which reaches loadingView through the package-visible field. The field
 * is assigned before loadUrl, so it is already set when page callbacks arrive.
 */
package com.tormeren.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.game.motionelf.R;
import com.tencent.smtt.sdk.WebView;

/**
 * The user agreement, an asset page; its loading view hides when the page has loaded.
 */
public class Activity_User_UserAgreement extends Activity {
    View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        this.loadingView = findViewById(R.id.loading);
        WebView webView = (WebView) findViewById(R.id.web_agreement);
        webView.setWebChromeClient(new AgreementWebChromeClient(this));
        webView.loadUrl("file:///android_asset/user_agreement.html");
    }
}
