/*
 * Handles the register request's outcome. Each callback hides the loading view first. On a parsed
 * "err" of 0 it shows a success toast and closes the register screen. Each other listed code sets
 * a matching message in the form's error text.
 */
package com.tormeren.login;

import android.content.Context;
import android.view.View;

import com.tormeren.util.BaseJsonRequest;
import com.tormeren.util.Logger;
import com.tormeren.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterResponseListener extends BaseJsonRequest {
	final Activity_User_Register register;

	RegisterResponseListener(Activity_User_Register register,
			Context context, com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener) {
		super(context, listener, errorListener);
		this.register = register;
	}

	/**
	 * A network failure only hides the loading view and logs; the error text stays as it was.
	 */
	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		this.register.setLoadingVisibility(View.GONE);
		Logger.log(error.getMessage());
	}

	@Override
	public void onResponse(String response) {
		this.register.loadingView.setVisibility(View.GONE);

		Logger.log("response: " + response);
		try {
			JSONObject json = new JSONObject(response);
			
			// Map the server's error code to a message under the form
			int errCode = json.getInt("err");
			// Zero is the only success path; finish closes the register screen right after the
			// toast.
			if(0 == errCode) {
				ToastUtil.show("注册成功,请登录");
				this.register.finish();
			} else if(20001 == errCode) {
				this.register.errorText.setVisibility(View.VISIBLE);
				this.register.errorText.setText("手机号码不合法");
			} else if(20002 == errCode) {
				this.register.errorText.setVisibility(View.VISIBLE);
				this.register.errorText.setText("号码已被注册");
			} else if(20004 == errCode) {
				this.register.errorText.setVisibility(View.VISIBLE);
				this.register.errorText.setText("验证码错误");
			} else if(20005 == errCode) {
				this.register.errorText.setVisibility(View.VISIBLE);
				this.register.errorText.setText("用户名被占用");
			} else if(20006 == errCode) {
				this.register.errorText.setVisibility(View.VISIBLE);
				this.register.errorText.setText("注册失败");
			}

			// Returning here keeps a parsed response out of the catch-path message below.
			return;
			
		} catch (JSONException e) {
			// A body that is not JSON, or that has no numeric "err", shows the generic
			// registration-failure text, the same text as code 20006.
			e.printStackTrace();
			this.register.errorText.setVisibility(View.VISIBLE);
			this.register.errorText.setText("注册失败");
		}
		
		
		return;
	}
}
