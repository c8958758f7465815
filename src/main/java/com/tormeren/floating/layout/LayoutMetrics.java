/*
 * Holds the display density as a static value, which is 1.0 until set.
 */
package com.tormeren.floating.layout;

/**
 * The display's density, set at start.
 */
public class LayoutMetrics {
    public static float density = 1.0f;
}
