/*
 * Restyles the verification-code row on the forgot-password form as its text changes, then
 * refreshes the submit button and the get-code button.
 */
package com.tormeren.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.game.motionelf.R;

class ForgetCodeWatcher implements TextWatcher {
	final Activity_User_Forget_Password forgetPassword;

	ForgetCodeWatcher(Activity_User_Forget_Password forgetPassword) {
		this.forgetPassword = forgetPassword;
	}

	/**
	 * Empty because TextWatcher requires it; the styling happens in onTextChanged.
	 */
	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence sequence, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Non-empty text gives the dark line, black icon and visible clear button; empty text
		// restores the gray line and icon and hides the clear button.
		if (s.toString().length() > 0) {
			this.forgetPassword.codeLine.setBackgroundResource(R.color.lib_color_21);
			this.forgetPassword.codeIcon.setBackgroundResource(R.drawable.user_icon_verification_code_black);
			this.forgetPassword.codeClear.setVisibility(View.VISIBLE);
		} else {
			this.forgetPassword.codeLine.setBackgroundResource(R.color.lib_color_20);
			this.forgetPassword.codeIcon.setBackgroundResource(R.drawable.user_icon_verification_code_gray);
			this.forgetPassword.codeClear.setVisibility(View.GONE);
		}

		// Both buttons are refreshed on every change, including a change back to empty, so each
		// one follows the current field contents.
		this.forgetPassword.updateSubmitButton();
		this.forgetPassword.updateGetCodeButton();
	}

}
