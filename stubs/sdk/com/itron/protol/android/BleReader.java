// Stand-in for the itron Bluetooth reader SDK (com.itron.protol.android), not the vendor's code.
// The reader on the other end of the Bluetooth link, as the controller sees it; a stand-in device
// registers with BLECommandController.plug.
package com.itron.protol.android;

public interface BleReader {
    String name();

    String address();

    /** The PSAM number (the reader's KSN), ASCII. */
    byte[] psamNo();

    /** Loads the three working keys (sign-in); Return_Result 0 on success. */
    CommandReturn renewKey(byte[] pinKey, byte[] macKey, byte[] trackKey);

    /**
     * Waits for a card and reads it; amount in fen or null, pin true when the holder types a PIN on the
     * reader, transType the transaction type code or null.
     */
    CommandReturn readCard(String amount, boolean pin, String transType, int timeout, CommunicationListener listener);

    /** Hands the issuer's answer to the chip card just read. */
    CommandReturn writeBack(String responseCode, byte[] issuerData);

    /** Prints the lines; Return_Result 0 on success. */
    CommandReturn print(String[] lines);
}
