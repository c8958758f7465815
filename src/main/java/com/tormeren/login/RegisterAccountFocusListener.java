/*
 * Focus listener for the register account field: it hides the error text on entry and toggles the
 * account clear button.
 */
package com.tormeren.login;

import android.view.View;

class RegisterAccountFocusListener implements View.OnFocusChangeListener {
	final Activity_User_Register register;

	RegisterAccountFocusListener(Activity_User_Register register) {
		this.register = register;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// On focus the clear button shows only when accountEdit already has text; losing focus
		// hides it in every case.
		if (hasFocus) {
			this.register.errorText.setVisibility(View.GONE);

			if(this.register.accountEdit.getText().toString().length() > 0) {
				this.register.accountClear.setVisibility(View.VISIBLE);
			}
		} else {
			this.register.accountClear.setVisibility(View.GONE);
		}
	}
}
