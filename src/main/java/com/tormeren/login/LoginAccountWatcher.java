/*
 * Restyles the login account row as its text changes, then asks the login screen to recompute its
 * login button.
 */
package com.tormeren.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.game.motionelf.R;

class LoginAccountWatcher implements TextWatcher {
	final Activity_User_Login login;

	LoginAccountWatcher(Activity_User_Login login) {
		this.login = login;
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
		// Any text gives the dark line, black account icon and visible clear button; an empty
		// field switches to the gray line and icon and hides the clear button.
		if (s.toString().length() > 0) {
			this.login.accountLine.setBackgroundResource(R.color.lib_color_21);
			this.login.accountIcon.setBackgroundResource(R.drawable.user_icon_account_black);
			this.login.accountClear.setVisibility(View.VISIBLE);
		} else {
			this.login.accountLine.setBackgroundResource(R.color.lib_color_20);
			this.login.accountIcon.setBackgroundResource(R.drawable.user_icon_account_gray);
			this.login.accountClear.setVisibility(View.GONE);
		}

		// Runs after every edit, including a change to empty, so the login button follows the
		// account field.
		this.login.updateLoginButton();
	}
}
