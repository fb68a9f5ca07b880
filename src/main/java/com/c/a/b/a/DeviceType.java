/*
 * Kinds of peripheral that a Peripheral records; the POS display uses POS_LCD and the cash box
 * uses CASHBOX.
 */
package com.c.a.b.a;

public enum DeviceType {

    MAG_CARD,

    IC_CARD,

    FINGERPRINT,

    IRIS,

    FACIAL,

    SPEECH,

    BARCODE,

    QRCODE,

    NFC,

    PINPAD,

    POS_LCD,

    PAD_LCD,

    POS_PRINTER,

    MPOS_XGD,

    CASHBOX,
}
