package com.tormeren.login;

import android.view.View;

class ForgetNewPasswordFocusListener implements View.OnFocusChangeListener {
	final Activity_User_Forget_Password password;

	ForgetNewPasswordFocusListener(
			Activity_User_Forget_Password forget_Password) {
		this.password = forget_Password;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focus hides the error text and shows the password clear button only when the password
		// field has text.
		if (hasFocus) {
			this.password.errorText.setVisibility(View.GONE);

			if(this.password.passwordEdit.getText().toString().length() > 0) {
				this.password.passwordClear.setVisibility(View.VISIBLE);
			}
		} else {
			this.password.passwordClear.setVisibility(View.GONE);
		}
	}
}
