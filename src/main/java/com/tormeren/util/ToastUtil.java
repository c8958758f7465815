package com.tormeren.util;

import android.content.Context;
import android.widget.Toast;

import com.game.motionelf.FZApplication;

/**
 * Toasts, and the name of the config that the screens share.
 */
public class ToastUtil {
    public static String selectedConfigName = null;

    public static void show(String text) {
        showToast(FZApplication.getInstance(), text);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
