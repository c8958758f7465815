package com.android.motionelf;

/**
 * State of the app that the screens and the service share.
 */
public class AppState {
    /** A gamepad's name starts with the prefix that the connect guide's scan matches. */
    public static boolean isGamepadName(String name) {
        return name != null && name.toLowerCase().startsWith("feizhi");
    }
}
