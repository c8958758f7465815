/*
 * Restyles the register password row as its text changes, then asks the register screen to
 * recompute its submit button.
 */
package com.tormeren.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.game.motionelf.R;

class RegisterPasswordWatcher implements TextWatcher {
	final Activity_User_Register register;

	RegisterPasswordWatcher(Activity_User_Register register) {
		this.register = register;
	}

	/**
	 * Empty because TextWatcher requires it; only onTextChanged reacts.
	 */
	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any text gives the dark line, black password icon and visible clear button; an empty
		// field switches to the gray line and icon with the clear button hidden.
		if (s.toString().length() > 0) {
			this.register.passwordLine.setBackgroundResource(R.color.lib_color_21);
			this.register.passwordIcon.setBackgroundResource(R.drawable.user_icon_password_black);
			this.register.passwordClear.setVisibility(View.VISIBLE);
		} else {
			this.register.passwordLine.setBackgroundResource(R.color.lib_color_20);
			this.register.passwordIcon.setBackgroundResource(R.drawable.user_icon_password_gray);
			this.register.passwordClear.setVisibility(View.GONE);
		}

		// Runs after every edit, so the submit button follows the password field.
		this.register.updateSubmitButton();
	}
}
