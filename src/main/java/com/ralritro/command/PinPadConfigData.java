package com.ralritro.command;

/**
 * Text for the PIN pad screen and where it goes, read from the caller's JSON.
 */
public class PinPadConfigData {
    private int line;
    private int column;
    private int format;
    private String text;

    public final int getLine() {
        return line;
    }

    public final int getColumn() {
        return column;
    }

    public final int getFormat() {
        return format;
    }

    public final String getText() {
        return text;
    }
}
