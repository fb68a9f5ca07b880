package com.c.a.b.a.b;

/**
 * 文本数据
 */
public class TextBlock {

    /**
     * No code here assigns these. With the no-arg constructor, lineCount is 0 and lines is null.
     */
    private int lineCount;
    private TextLine[] lines;

    public TextBlock() {
    }


    /**
     * 行数
     *
     * @return 行数
     */
    public final int getLineCount() {
        return lineCount;
    }

    /**
     * 行内容数组
     *
     * @return 行内容
     * @see TextLine
     */
    public final TextLine[] getLines() {
        return lines;
    }
}
