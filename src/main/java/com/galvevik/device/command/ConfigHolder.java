/*
 * Read-only serial-port settings. code reads 0 and the three strings read null when absent, and
 * nothing here checks their length.
 */
package com.galvevik.device.command;

/**
 * Serial-port settings: the code and three one-character options.
 */
public class ConfigHolder {
    private int code;
    private String type;
    private String mode;
    private String option;

    public final int getCode() {
        return code;
    }

    public final String getType() {
        return type;
    }

    public final String getMode() {
        return mode;
    }

    public final String getOption() {
        return option;
    }
}
