package com.tormeren.login;

import android.view.View;

class ForgetPhoneFocusListener implements View.OnFocusChangeListener {
	final Activity_User_Forget_Password password;

	ForgetPhoneFocusListener(
			Activity_User_Forget_Password forget_Password) {
		this.password = forget_Password;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focus hides the error text and shows the phone clear button only when the phone field
		// has text.
		if (hasFocus) {
			this.password.errorText.setVisibility(View.GONE);

			if(this.password.phoneEdit.getText().toString().length() > 0) {
				this.password.phoneClear.setVisibility(View.VISIBLE);
			}
		} else {
			this.password.phoneClear.setVisibility(View.GONE);
		}
	}
}
