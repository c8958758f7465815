/*
 * Drives the resend countdown on the forgot-password form: each message lowers the form's shared
 * countdownSeconds, relabels the get-code button and reposts countdownTask one second later for
 * the next tick.
 */
package com.tormeren.login;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
	final Activity_User_Forget_Password forgetPassword;

	CountdownHandler(Activity_User_Forget_Password forgetPassword) {
		this.forgetPassword = forgetPassword;
	}

	// Counts down once a second; resets the button when the count runs out
	@Override
	public void handleMessage(Message msg) {
		// Starting at 3, the label shows 2, then 1; when the count is 1, the else branch resets
		// the button instead.
		if(this.forgetPassword.countdownSeconds > 1) {
			this.forgetPassword.countdownSeconds--;

			this.forgetPassword.getCodeButton.setText(this.forgetPassword.countdownSeconds + "秒后获取");
			this.forgetPassword.countdownHandler.postDelayed(this.forgetPassword.countdownTask, 1000);
		} else {
			this.forgetPassword.resetGetCodeButton();
		}
	}

}
