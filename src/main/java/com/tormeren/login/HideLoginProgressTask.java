/*
 * Runnable that hides the login screen's loading view when it runs.
 */
package com.tormeren.login;

import android.view.View;

class HideLoginProgressTask implements Runnable {
	final Activity_User_Login login;

	HideLoginProgressTask(Activity_User_Login login) {
		this.login = login;
	}

	@Override
	public void run() {
		this.login.loadingView.setVisibility(View.GONE);
	}
}
