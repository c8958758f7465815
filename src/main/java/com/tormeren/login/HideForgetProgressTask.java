package com.tormeren.login;

import android.view.View;

/**
 * Runnable that hides the forgot-password loading view when run.
 */
class HideForgetProgressTask implements Runnable {
	final Activity_User_Forget_Password password;

	HideForgetProgressTask(Activity_User_Forget_Password password) {
		this.password = password;
	}

	@Override
	public void run() {
		password.loadingView.setVisibility(View.GONE);
	}
}
