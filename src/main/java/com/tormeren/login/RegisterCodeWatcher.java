/*
 * Restyles the register verification-code row as its text changes, then refreshes both the submit
 * button and the get-code button of the register screen.
 */
package com.tormeren.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.game.motionelf.R;

class RegisterCodeWatcher implements TextWatcher {
	final Activity_User_Register register;

	RegisterCodeWatcher(Activity_User_Register register) {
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
		// One character or more gives the dark line, black code icon and visible clear button;
		// deleting the last character switches back to the gray line and icon and hides the clear
		// button.
		if (s.toString().length() > 0) {
			this.register.codeLine.setBackgroundResource(R.color.lib_color_21);
			this.register.codeIcon.setBackgroundResource(R.drawable.user_icon_verification_code_black);
			this.register.codeClear.setVisibility(View.VISIBLE);
		} else {
			this.register.codeLine.setBackgroundResource(R.color.lib_color_20);
			this.register.codeIcon.setBackgroundResource(R.drawable.user_icon_verification_code_gray);
			this.register.codeClear.setVisibility(View.GONE);
		}

		// Both buttons are refreshed on every change, so each one follows the current code text.
		this.register.updateSubmitButton();
		this.register.updateGetCodeButton();
	}
}
