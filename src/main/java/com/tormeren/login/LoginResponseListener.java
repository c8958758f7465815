/*
 * Handles the login request's outcome. Each callback first hides the loading view. The parsed
 * "err" code then either stores the raw response as login info and opens the cloud-sync screen, or
 * shows a message under the form.
 */
package com.tormeren.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tormeren.config_sync.Activity_Config_Cloud_Sync;
import com.tormeren.util.AppPaths;
import com.tormeren.util.BaseJsonRequest;
import com.tormeren.util.Logger;
import com.tormeren.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseListener extends BaseJsonRequest {
	final Activity_User_Login login;

	LoginResponseListener(Activity_User_Login login, Context context, com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener) {
		super(context, listener, errorListener);
		this.login = login;
	}

	/**
	 * A network failure only hides the loading view and logs the message; the form shows no error
	 * text.
	 */
	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		this.login.setLoadingVisibility(View.GONE);
		Logger.log(error.getMessage());
	}

	@Override
	public void onResponse(String response) {
		this.login.loadingView.setVisibility(View.GONE);

		Logger.log("response: " + response);
		try {
			JSONObject json = new JSONObject(response);
			
			// getInt throws JSONException when "err" is missing or not numeric; that case goes to
			// the catch below, which only prints the trace.
			int errCode = json.getInt("err");
			if (0 == errCode) {
				ToastUtil.show("登录成功");
				// The whole response string is saved, not a single parsed field.
				AppPaths.saveLoginInfo(response);
				
				Intent intent = new Intent(this.login.getApplicationContext(), Activity_Config_Cloud_Sync.class);
				this.login.startActivity(intent);

				// Finishing closes the login screen after the sync screen has been started.
				this.login.finish();

			} else if (1 == errCode) {
				this.login.errorText.setVisibility(View.VISIBLE);
				this.login.errorText.setText("账号不存在");
			} else if (2 == errCode) {
				this.login.errorText.setVisibility(View.VISIBLE);
				this.login.errorText.setText("密码错误");
			}
			// Codes other than 0, 1 and 2 reach this return without showing a message.
			return;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return;
	}
}
