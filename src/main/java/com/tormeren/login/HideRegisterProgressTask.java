/*
 * Runnable that hides the register screen's loading view when it is run.
 */
package com.tormeren.login;

import android.view.View;

class HideRegisterProgressTask implements Runnable {
	final Activity_User_Register register;

	HideRegisterProgressTask(Activity_User_Register register) {
		this.register = register;
	}

	@Override
	public void run() {
		register.loadingView.setVisibility(View.GONE);
	}
}
