/*
 * Holds one config's name, file version and data text.
 */
package com.tormeren.config;

/**
 * One config: its name, and the version and data of its file.
 */
public class ConfigBundle {
    public String name;
    public int version;
    public String data;
}
