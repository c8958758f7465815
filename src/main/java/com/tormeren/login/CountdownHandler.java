package com.tormeren.login;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
	final Activity_User_Forget_Password password;

	CountdownHandler(Activity_User_Forget_Password forget_Password) {
		this.password = forget_Password;
	}

	// Counts down once a second; resets the button when the count runs out
	@Override
	public void handleMessage(Message msg) {
		// Counts above 1 tick down and reschedule. At 1 or below, the button resets, so the label
		// never shows 0. For example, 2 shows "1秒后获取" and the next tick resets.
		if(this.password.countdownSeconds > 1) {
			this.password.countdownSeconds--;

			this.password.getCodeButton.setText(new StringBuilder(String.valueOf(this.password.countdownSeconds)).append("秒后获取").toString());
			this.password.countdownHandler.postDelayed(this.password.countdownTask, 1000);
		} else {
			this.password.resetGetCodeButton();
		}
	}

}
