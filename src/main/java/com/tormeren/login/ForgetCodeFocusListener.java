package com.tormeren.login;

import android.view.View;

class ForgetCodeFocusListener implements View.OnFocusChangeListener {
	final Activity_User_Forget_Password password;

	ForgetCodeFocusListener(
			Activity_User_Forget_Password forget_Password) {
		this.password = forget_Password;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focus hides the error text and shows the code clear button only when the code field has
		// text.
		if (hasFocus) {
			this.password.errorText.setVisibility(View.GONE);

			if(this.password.codeEdit.getText().toString().length() > 0) {
				this.password.codeClear.setVisibility(View.VISIBLE);
			}
		} else {
			this.password.codeClear.setVisibility(View.GONE);
		}
	}
}
