// Stand-in for the itron Bluetooth reader SDK (com.itron.protol.android), not the vendor's code.
package com.itron.protol.android;

public class TransationType {
    String type;

    public void setType(String type) {
        this.type = type;
    }
}
