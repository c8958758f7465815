/*
 * Runnable that hides the forgot-password form's loading view when it runs, for example after
 * being posted to a handler.
 */
package com.tormeren.login;

import android.view.View;

class HideForgetProgressTask implements Runnable {
	final Activity_User_Forget_Password forgetPassword;

	HideForgetProgressTask(Activity_User_Forget_Password forgetPassword) {
		this.forgetPassword = forgetPassword;
	}

	@Override
	public void run() {
		forgetPassword.loadingView.setVisibility(View.GONE);
	}
}
