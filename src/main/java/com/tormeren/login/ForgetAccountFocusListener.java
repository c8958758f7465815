/*
 * Focus listener for the forgot-password form that hides the error text when a field gains focus
 * and shows or hides a clear button; it reads captchaEdit and toggles captchaClear.
 */
package com.tormeren.login;

import android.view.View;

class ForgetAccountFocusListener implements View.OnFocusChangeListener {
	final Activity_User_Forget_Password forgetPassword;

	ForgetAccountFocusListener(
			Activity_User_Forget_Password forgetPassword) {
		this.forgetPassword = forgetPassword;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// On focus the clear button appears only if the field already holds text; losing focus
		// hides it in every case.
		if (hasFocus) {
			this.forgetPassword.errorText.setVisibility(View.GONE);

			if(this.forgetPassword.captchaEdit.getText().toString().length() > 0) {
				this.forgetPassword.captchaClear.setVisibility(View.VISIBLE);
			}
		} else {
			this.forgetPassword.captchaClear.setVisibility(View.GONE);
		}
	}
}
