package com.tormeren.login;

import android.view.View;

class ForgetAccountFocusListener implements View.OnFocusChangeListener {
	final Activity_User_Forget_Password password;

	ForgetAccountFocusListener(
			Activity_User_Forget_Password forget_Password) {
		this.password = forget_Password;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focus hides the error text and shows the captcha clear button only if the captcha field
		// has text.
		if (hasFocus) {
			this.password.errorText.setVisibility(View.GONE);

			if(this.password.captchaEdit.getText().toString().length() > 0) {
				this.password.captchaClear.setVisibility(View.VISIBLE);
			}
		} else {
			this.password.captchaClear.setVisibility(View.GONE);
		}
	}
}
