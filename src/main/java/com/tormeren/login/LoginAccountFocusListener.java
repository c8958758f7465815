/*
 * Focus listener for the login account field: it hides the error text on entry and toggles the
 * account clear button.
 */
package com.tormeren.login;

import android.view.View;

class LoginAccountFocusListener implements View.OnFocusChangeListener {
	final Activity_User_Login login;

	LoginAccountFocusListener(Activity_User_Login login) {
		this.login = login;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The clear button shows on focus only if accountEdit already has text; losing focus hides
		// it.
		if (hasFocus) {
			this.login.errorText.setVisibility(View.GONE);

			if(this.login.accountEdit.getText().toString().length() > 0) {
				this.login.accountClear.setVisibility(View.VISIBLE);
			}
		} else {
			this.login.accountClear.setVisibility(View.GONE);
		}
	}
}
