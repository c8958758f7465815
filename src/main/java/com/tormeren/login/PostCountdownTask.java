package com.tormeren.login;

/**
 * Runnable that sends an empty message, with what 0, to the countdown handler.
 */
class PostCountdownTask implements Runnable {
	final Activity_User_Forget_Password password;

	PostCountdownTask(Activity_User_Forget_Password password) {
		this.password = password;
	}

	@Override
	public void run() {
		this.password.countdownHandler.sendEmptyMessage(0);
	}
}
