/*
 * Restyles the phone row on the forgot-password form as its text changes, then refreshes both the
 * submit button and the get-code button.
 */
package com.tormeren.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.game.motionelf.R;

class ForgetPhoneWatcher implements TextWatcher {
	final Activity_User_Forget_Password forgetPassword;

	ForgetPhoneWatcher(Activity_User_Forget_Password forgetPassword) {
		this.forgetPassword = forgetPassword;
	}

	/**
	 * Empty because TextWatcher requires it; the work happens in onTextChanged.
	 */
	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A non-empty phone field gets the dark line, black phone icon and visible clear button;
		// clearing it restores the gray line and icon and hides the clear button.
		if (s.toString().length() > 0) {
			this.forgetPassword.phoneLine.setBackgroundResource(R.color.lib_color_21);
			this.forgetPassword.phoneIcon.setBackgroundResource(R.drawable.user_icon_phone_black);
			this.forgetPassword.phoneClear.setVisibility(View.VISIBLE);
		} else {
			this.forgetPassword.phoneLine.setBackgroundResource(R.color.lib_color_20);
			this.forgetPassword.phoneIcon.setBackgroundResource(R.drawable.user_icon_phone_gray);
			this.forgetPassword.phoneClear.setVisibility(View.GONE);
		}

		// Both buttons are refreshed after each edit, so the submit button and the get-code button
		// each follow the current phone text.
		this.forgetPassword.updateSubmitButton();
		this.forgetPassword.updateGetCodeButton();
	}	
}
