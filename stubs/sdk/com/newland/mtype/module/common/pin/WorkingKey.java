// Stand-in for the Newland ME-series reader SDK (com.newland.mtype.module.common.pin), not the vendor's code.
package com.newland.mtype.module.common.pin;

public class WorkingKey {
    private final int index;

    public WorkingKey(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
