/*
 * Holds the settings of one LCD image. The class has only getters, so each field keeps the value
 * it was read with, or 0 and null when that value was absent.
 */
package com.c.a.b.a.b;

/**
 * An image for the LCD: mode, position, size and file path.
 */
public class ImagePayload {
    private int mode;
    private int x;
    private int y;
    private int width;
    private int height;
    private String imagePath;

    public final int getMode() {
        return mode;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final String getImagePath() {
        return imagePath;
    }
}
