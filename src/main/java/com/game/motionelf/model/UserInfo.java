/*
 * Immutable holder of the user's id, fixed in the constructor.
 */
package com.game.motionelf.model;

/**
 * The logged-in user.
 */
public class UserInfo {
    private final String id;

    public UserInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
