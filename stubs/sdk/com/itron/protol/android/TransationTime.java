// Stand-in for the itron Bluetooth reader SDK (com.itron.protol.android), not the vendor's code.
package com.itron.protol.android;

public class TransationTime {
    String time;

    public void setTime(String time) {
        this.time = time;
    }
}
