/*
 * Hides the agreement screen's loading view when the embedded page reports full progress, so page
 * loading drives that indicator.
 */
package com.tormeren.login;

import android.view.View;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

class AgreementWebChromeClient extends WebChromeClient {
	final Activity_User_UserAgreement agreement;

	AgreementWebChromeClient(Activity_User_UserAgreement agreement) {
		this.agreement = agreement;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// Only the exact value 100 hides it; any lower progress leaves the view shown.
		if (newProgress == 100) {
			this.agreement.loadingView.setVisibility(View.GONE);
		}
	}
}
