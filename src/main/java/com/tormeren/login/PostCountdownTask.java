/*
 * Runnable that sends an empty message, with what set to 0, to the forgot-password form's
 * countdownHandler; posting it with a delay therefore schedules the next handler tick.
 */
package com.tormeren.login;

class PostCountdownTask implements Runnable {
	final Activity_User_Forget_Password forgetPassword;

	PostCountdownTask(Activity_User_Forget_Password forgetPassword) {
		this.forgetPassword = forgetPassword;
	}

	@Override
	public void run() {
		this.forgetPassword.countdownHandler.sendEmptyMessage(0);
	}
}
