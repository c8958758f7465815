/*
 * Restyles the register screen's second code row as its text changes, then asks the screen to
 * recompute its submit button.
 */
package com.tormeren.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.game.motionelf.R;

class RegisterSecondCodeWatcher implements TextWatcher {
	final Activity_User_Register register;

	RegisterSecondCodeWatcher(Activity_User_Register register) {
		this.register = register;
	}

	/**
	 * Empty because TextWatcher requires it; only onTextChanged does work.
	 */
	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any text gives the dark line, black code icon and visible second clear button; an empty
		// field returns to the gray line and icon and hides that button.
		if (s.toString().length() > 0) {
			this.register.secondCodeLine.setBackgroundResource(R.color.lib_color_21);
			this.register.secondCodeIcon.setBackgroundResource(R.drawable.user_icon_verification_code_black);
			this.register.secondCodeClear.setVisibility(View.VISIBLE);
		} else {
			this.register.secondCodeLine.setBackgroundResource(R.color.lib_color_20);
			this.register.secondCodeIcon.setBackgroundResource(R.drawable.user_icon_verification_code_gray);
			this.register.secondCodeClear.setVisibility(View.GONE);
		}

		// Runs after every edit, including one that empties the field, so the submit button
		// follows the second code field.
		this.register.updateSubmitButton();
	}
}
