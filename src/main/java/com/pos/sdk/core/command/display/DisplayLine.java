package com.pos.sdk.core.command.display;

/**
 * One line of text for the reader's LCD, in the order the lines are shown. The font size is given;
 * the text is left-aligned and not reversed.
 */
public class DisplayLine {
    private int fontSize;
    private int align;
    private int reverse;
    private String text;

    public DisplayLine(int fontSize, String text) {
        this.fontSize = fontSize;
        this.text = text;
    }

    public final String getText() {
        return text;
    }

    public final int getFontSize() {
        return fontSize;
    }

    public final int getAlign() {
        return align;
    }

    public final int getReverse() {
        return reverse;
    }
}
