/*
 * Runnable that sends an empty message, with what set to 0, to the register screen's handler when
 * it runs.
 */
package com.tormeren.login;

class SendRegisterHandlerMessageTask implements Runnable {
	final Activity_User_Register register;

	SendRegisterHandlerMessageTask(Activity_User_Register register) {
		this.register = register;
	}

	@Override
	public void run() {
		register.handler.sendEmptyMessage(0);
	}
}
