/*
 * Holds display lines plus a maxLength that SingleLineFrameBuilder writes as the second head byte.
 * This constructor sets maxLength to 10.
 */
package com.c.a.b.a.b;

import com.pos.sdk.core.command.display.DisplayLine;

public class SingleLinePayload {
    private int maxLength;
    /**
     * 行内容
     */
    private DisplayLine[] items;

    public SingleLinePayload(DisplayLine[] items) {
        this.maxLength = 0xA;
        this.items = items;
    }

    /**
     * 获取最大长度
     *
     * @return 返回maxLength
     */
    public final int getMaxLength() {
        return maxLength;
    }


    /**
     * 获取行内容
     *
     * @return 返回items
     */
    public final DisplayLine[] getItems() {
        return items;
    }

}
