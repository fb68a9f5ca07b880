package com.c.a.b.a.b;

import com.c.a.b.a.Peripheral;

/**
 * 显示设备抽象类
 */
public abstract class DisplayBase extends Peripheral {

    /**
     * @param operator 操作模式
     * @param payload  操作参数
     *
     * @return 操作结果
     *
     * @see DisplayCommand
     */
    public abstract String execute(int operator, String payload);
}
