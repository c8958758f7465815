/*
 * Image-loading listener for the register screen that reacts only to failure, by hiding the
 * loading view; start, completion and cancellation are left as empty callbacks.
 */
package com.tormeren.login;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class RegisterImageLoadListener implements ImageLoadingListener {
	final Activity_User_Register register;

	RegisterImageLoadListener(Activity_User_Register register) {
		this.register = register;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	/**
	 * Only this path hides the loading view here; a completed or cancelled load leaves it as it
	 * was.
	 */
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		this.register.setLoadingVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
