/*
 * Read-only holder of one line of LCD text. Nothing in the class sets a field, so each field keeps
 * its read value, or 0, or null for the text.
 */
package com.c.a.b.a.b;

/**
 * One positioned line of LCD text.
 */
public class TextLine {
    private String text;
    private int x;
    private int y;
    private int fontSize;
    private int foreground;
    private int background;
    private int align;
    private int reverse;

    /**
     * May be null when the line was read without text, since nothing here gives it a default.
     */
    public final String getText() {
        return text;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final int getFontSize() {
        return fontSize;
    }

    public final int getForeground() {
        return foreground;
    }

    public final int getBackground() {
        return background;
    }

    public final int getAlign() {
        return align;
    }

    public final int getReverse() {
        return reverse;
    }
}
