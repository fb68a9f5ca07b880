// Stand-in for the itron Bluetooth reader SDK (com.itron.protol.android), not the vendor's code.
package com.itron.protol.android;

public class TransactionInfo {
    TransactionDateTime dateTime;
    TransationCurrencyCode currencyCode;
    TransationTime time;
    TransationType type;

    public void setDateTime(TransactionDateTime dateTime) {
        this.dateTime = dateTime;
    }

    public void setCurrencyCode(TransationCurrencyCode currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setTime(TransationTime time) {
        this.time = time;
    }

    public void setType(TransationType type) {
        this.type = type;
    }

    /** The transaction type code ("00" sale, "31" balance). */
    public String getType() {
        return type == null ? null : type.type;
    }
}
