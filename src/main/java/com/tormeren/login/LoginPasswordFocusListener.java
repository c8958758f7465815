/*
 * Focus listener for the login password field: it hides the error text on entry and toggles the
 * password clear button.
 */
package com.tormeren.login;

import android.view.View;

class LoginPasswordFocusListener implements View.OnFocusChangeListener {
	final Activity_User_Login login;

	LoginPasswordFocusListener(Activity_User_Login login) {
		this.login = login;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The clear button shows on focus only if passwordEdit already holds text; losing focus
		// hides it.
		if (hasFocus) {
			this.login.errorText.setVisibility(View.GONE);

			if(this.login.passwordEdit.getText().toString().length() > 0) {
				this.login.passwordClear.setVisibility(View.VISIBLE);
			}
		} else {
			this.login.passwordClear.setVisibility(View.GONE);
		}
	}
}
