/*
 * Focus listener for the phone field on the forgot-password form: it hides the error text on entry
 * and toggles the phone clear button.
 */
package com.tormeren.login;

import android.view.View;

class ForgetPhoneFocusListener implements View.OnFocusChangeListener {
	final Activity_User_Forget_Password forgetPassword;

	ForgetPhoneFocusListener(
			Activity_User_Forget_Password forgetPassword) {
		this.forgetPassword = forgetPassword;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The clear button shows on focus only when phoneEdit already holds text; losing focus
		// hides it in every case.
		if (hasFocus) {
			this.forgetPassword.errorText.setVisibility(View.GONE);

			if(this.forgetPassword.phoneEdit.getText().toString().length() > 0) {
				this.forgetPassword.phoneClear.setVisibility(View.VISIBLE);
			}
		} else {
			this.forgetPassword.phoneClear.setVisibility(View.GONE);
		}
	}
}
