/*
 * Handles the SMS-send request on the forgot-password form. A parsed "err" of 0 starts the resend
 * countdown and shows a toast. Any other code, and any unparseable body, resets the get-code
 * button and may set a message in the error text. A network error only hides the loading view and
 * logs.
 */
package com.tormeren.login;

import android.content.Context;
import android.view.View;

import com.tormeren.util.BaseJsonRequest;
import com.tormeren.util.Logger;
import com.tormeren.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class SmsSendResponseListener extends BaseJsonRequest {
	final Activity_User_Forget_Password forgetPassword;

	SmsSendResponseListener(Activity_User_Forget_Password forgetPassword,
			Context context, com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener) {
		super(context, listener, errorListener);
		this.forgetPassword = forgetPassword;
	}

	/**
	 * A network failure hides the loading view and logs, but it does not reset the get-code
	 * button.
	 */
	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		this.forgetPassword.setLoadingVisibility(View.GONE);
		Logger.log(error.getMessage());
	}

	@Override
	public void onResponse(String response) {

		Logger.log("response: " + response);
		try {
			JSONObject json = new JSONObject(response);
			int errCode = json.getInt("err");
			// The first tick runs one second after success; from then on the countdown handler
			// reposts countdownTask itself.
			if (0 == errCode) {
				// Start the resend countdown
				this.forgetPassword.countdownHandler.postDelayed(this.forgetPassword.countdownTask, 1000L);
				ToastUtil.show("短信发送成功");
			} else {
				// The reset runs for every non-zero code before its message is chosen, so the user
				// can request a code again even when the code has no message.
				this.forgetPassword.resetGetCodeButton();
				// Only 20001, 20007, 20003 and 20008 set a message; other non-zero codes reset the
				// button with the error text unchanged.
				if (20001 == errCode) {
					this.forgetPassword.errorText.setVisibility(View.VISIBLE);
					this.forgetPassword.errorText.setText("账号输入有误");
				} else if (20007 == errCode) {
					this.forgetPassword.errorText.setVisibility(View.VISIBLE);
					this.forgetPassword.errorText.setText("该账号不存在");
				} else if (20003 == errCode) {
					this.forgetPassword.errorText.setVisibility(View.VISIBLE);
					this.forgetPassword.errorText.setText("短信发送失败");
				} else if (20008 == errCode) {
					this.forgetPassword.errorText.setVisibility(View.VISIBLE);
					this.forgetPassword.errorText.setText("系统验证码错误");
				}
			}

			return;

		} catch (JSONException e) {
			// An unparseable body, or one with no numeric "err", is treated like a send failure:
			// the button is reset and the send-failed text is shown.
			e.printStackTrace();
			this.forgetPassword.resetGetCodeButton();
			this.forgetPassword.errorText.setVisibility(View.VISIBLE);
			this.forgetPassword.errorText.setText("短信发送失败");
		}

		return;
	}
}
