/*
 * Handles the password-reset request's outcome on the forgot-password form. Each callback hides
 * the loading view first. The parsed "err" code then either shows a success toast and closes the
 * form, or sets a matching message in the form's error text.
 */
package com.tormeren.login;

import android.content.Context;
import android.view.View;

import com.tormeren.util.BaseJsonRequest;
import com.tormeren.util.Logger;
import com.tormeren.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPasswordResponseListener extends BaseJsonRequest {
	final Activity_User_Forget_Password forgetPassword;

	ResetPasswordResponseListener(Activity_User_Forget_Password forgetPassword,
			Context context, com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener) {
		super(context, listener, errorListener);
		this.forgetPassword = forgetPassword;
	}

	/**
	 * A network failure only hides the loading view and logs; no error text is shown.
	 */
	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		this.forgetPassword.setLoadingVisibility(View.GONE);
		Logger.log(error.getMessage());
	}

	@Override
	public void onResponse(String response) {
		this.forgetPassword.loadingView.setVisibility(View.GONE);

		Logger.log("response: " + response);
		try {
			JSONObject json = new JSONObject(response);

			int errCode = json.getInt("err");
			// Zero is the only success path; finish closes the forgot-password screen after the
			// toast.
			if (0 == errCode) {
				ToastUtil.show("重置密码成功,请登录");
				this.forgetPassword.finish();
			} else if (20001 == errCode) {
				this.forgetPassword.errorText.setVisibility(View.VISIBLE);
				this.forgetPassword.errorText.setText("手机号码不合法");
			} else if (20004 == errCode) {
				this.forgetPassword.errorText.setVisibility(View.VISIBLE);
				this.forgetPassword.errorText.setText("验证码错误");
			} else if (20006 == errCode) {
				this.forgetPassword.errorText.setVisibility(View.VISIBLE);
				this.forgetPassword.errorText.setText("重置密码失败");
			} else if (20007 == errCode) {
				this.forgetPassword.errorText.setVisibility(View.VISIBLE);
				this.forgetPassword.errorText.setText("账号不存在");
			}

			return;

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return;
	}
}
