/*
 * Callback registered through FZApplication.setConnectListener; BleManager delivers frames and
 * FZApplication delivers connections.
 */
package com.game.motionelf;

/**
 * Told of a gamepad's data and of its connection.
 */
public interface GamepadConnectListener {
    void onDataReceived(byte[] data);

    void onGamepadConnected();
}
