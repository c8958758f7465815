/*
 * Focus listener for the verification-code field on the forgot-password form: it hides the error
 * text on entry and toggles the code clear button.
 */
package com.tormeren.login;

import android.view.View;

class ForgetCodeFocusListener implements View.OnFocusChangeListener {
	final Activity_User_Forget_Password forgetPassword;

	ForgetCodeFocusListener(
			Activity_User_Forget_Password forgetPassword) {
		this.forgetPassword = forgetPassword;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The clear button shows on focus only when codeEdit already holds text; losing focus
		// hides it.
		if (hasFocus) {
			this.forgetPassword.errorText.setVisibility(View.GONE);

			if(this.forgetPassword.codeEdit.getText().toString().length() > 0) {
				this.forgetPassword.codeClear.setVisibility(View.VISIBLE);
			}
		} else {
			this.forgetPassword.codeClear.setVisibility(View.GONE);
		}
	}
}
