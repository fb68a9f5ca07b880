// Stand-in for the reader behind the itron audio jack (com.itron.cswiper4), not the vendor's code:
// the controller's side of the jack. A stand-in device plugs in with CSwiper.plug.
package com.itron.cswiper4;

public interface AudioReader {
    /** The reader's key serial number. */
    String ksn();

    /** Stores the terminal's public keys; 0 on success. */
    int repairKeys();

    /**
     * Waits up to timeout seconds for a card and reads it; the amount (fen) is null for a plain swipe.
     * Null when no card came.
     */
    Reading read(String amount, int timeout);

    /** Hands the issuer's answer code to the chip card; 0 on success. */
    int secondIssuance(String responseCode, byte[] issuerData);

    /** What the reader sends after a read, encrypted by the reader. */
    final class Reading {
        public String encTrack2;
        public int track2Length;
        public int track3Length;
        public String encWorkingKey;
        public String maskedPan;
        public String expiryDate;
        public String cardHolderName;
        /** 1 when a chip card answered, 0 for a swipe. */
        public int trackBlockLen;
        public byte[] cardSerial;
        public byte[] icData;
    }
}
