/*
 * Read-only key setting with no setters, so each field holds its read value or 0 and null.
 */
package com.galvevik.device.command;

/**
 * One key setting (slot, mode, type, format, key bytes), read from the caller's JSON.
 */
public class ConfigItem {
    private int index;
    private int mode;
    private int type;
    private int format;
    private byte[] data;

    public final int getIndex() {
        return index;
    }

    public final int getMode() {
        return mode;
    }

    public final int getType() {
        return type;
    }

    public final int getFormat() {
        return format;
    }

    /**
     * Returns the stored key array itself, not a copy.
     */
    public final byte[] getData() {
        return data;
    }
}
