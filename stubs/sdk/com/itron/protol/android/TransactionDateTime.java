// Stand-in for the itron Bluetooth reader SDK (com.itron.protol.android), not the vendor's code.
package com.itron.protol.android;

public class TransactionDateTime {
    String dateTime;

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
