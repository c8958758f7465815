/*
 * Restyles the new-password row on the forgot-password form as its text changes, then asks the
 * form to recompute its submit button.
 */
package com.tormeren.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.game.motionelf.R;

class ForgetPasswordWatcher implements TextWatcher {
	final Activity_User_Forget_Password forgetPassword;

	ForgetPasswordWatcher(Activity_User_Forget_Password forgetPassword) {
		this.forgetPassword = forgetPassword;
	}

	/**
	 * Empty because TextWatcher requires it; only onTextChanged reacts to edits.
	 */
	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// One character or more switches to the dark line, the black password icon and a visible
		// clear button; an empty field goes back to the gray line and icon with the clear button
		// hidden.
		if (s.toString().length() > 0) {
			this.forgetPassword.passwordLine.setBackgroundResource(R.color.lib_color_21);
			this.forgetPassword.passwordIcon.setBackgroundResource(R.drawable.user_icon_password_black);
			this.forgetPassword.passwordClear.setVisibility(View.VISIBLE);
		} else {
			this.forgetPassword.passwordLine.setBackgroundResource(R.color.lib_color_20);
			this.forgetPassword.passwordIcon.setBackgroundResource(R.drawable.user_icon_password_gray);
			this.forgetPassword.passwordClear.setVisibility(View.GONE);
		}

		// Called on every edit, including one that empties the field, so the submit button follows
		// the password field.
		this.forgetPassword.updateSubmitButton();
	}

}
