/*
 * Focus listener for the new-password field on the forgot-password form: it hides the error text
 * on entry and toggles the password clear button.
 */
package com.tormeren.login;

import android.view.View;

class ForgetNewPasswordFocusListener implements View.OnFocusChangeListener {
	final Activity_User_Forget_Password forgetPassword;

	ForgetNewPasswordFocusListener(
			Activity_User_Forget_Password forgetPassword) {
		this.forgetPassword = forgetPassword;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// On focus the clear button shows only when passwordEdit already has text; losing focus
		// hides it unconditionally.
		if (hasFocus) {
			this.forgetPassword.errorText.setVisibility(View.GONE);

			if(this.forgetPassword.passwordEdit.getText().toString().length() > 0) {
				this.forgetPassword.passwordClear.setVisibility(View.VISIBLE);
			}
		} else {
			this.forgetPassword.passwordClear.setVisibility(View.GONE);
		}
	}
}
