/*
 * Keeps the global gamepad connection state as a static int.
 */
package com.tormeren.common;

/**
 * Gamepad connection: 0 none, 1 connected.
 */
public class ConnectState {
    public static int state = 0;
}
