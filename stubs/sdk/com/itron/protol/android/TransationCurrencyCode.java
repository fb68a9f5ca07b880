// Stand-in for the itron Bluetooth reader SDK (com.itron.protol.android), not the vendor's code.
package com.itron.protol.android;

public class TransationCurrencyCode {
    String code;

    public void setCode(String code) {
        this.code = code;
    }
}
