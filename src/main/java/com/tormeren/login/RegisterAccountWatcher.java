/*
 * Restyles the register account row as its text changes, then asks the register screen to
 * recompute its submit button.
 */
package com.tormeren.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.game.motionelf.R;

class RegisterAccountWatcher implements TextWatcher {
	final Activity_User_Register register;

	RegisterAccountWatcher(Activity_User_Register register) {
		this.register = register;
	}

	/**
	 * Empty because TextWatcher requires it; the styling happens in onTextChanged.
	 */
	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Non-empty text gives the dark line, black account icon and visible clear button; empty
		// text restores the gray line and icon and hides the clear button.
		if (s.toString().length() > 0) {
			this.register.accountLine.setBackgroundResource(R.color.lib_color_21);
			this.register.accountIcon.setBackgroundResource(R.drawable.user_icon_account_black);
			this.register.accountClear.setVisibility(View.VISIBLE);
		} else {
			this.register.accountLine.setBackgroundResource(R.color.lib_color_20);
			this.register.accountIcon.setBackgroundResource(R.drawable.user_icon_account_gray);
			this.register.accountClear.setVisibility(View.GONE);
		}

		// Runs after every edit, including one that empties the field, so the submit button
		// follows the account field.
		this.register.updateSubmitButton();
	}
}
