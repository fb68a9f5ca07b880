// Stand-in for the bank card put into the Cylalix reader, not the vendor's code.
package com.cylalix.standin;

/**
 * The card a run gives the stand-in reader: what the reader reads from it and the PIN the holder
 * types on the reader's keypad.
 */
public final class Card {
    final String pan;
    final String track2;
    final String expiry;
    final String pin;
    final boolean chip;
    final int sequence;

    /**
     * @param track2 digits with '=' as the separator, e.g. "6222021234567890123=25121010000012345"
     * @param expiry YYMM
     * @param chip   true for an IC card, false for a magnetic stripe
     */
    public Card(String pan, String track2, String expiry, String pin, boolean chip, int sequence) {
        this.pan = pan;
        this.track2 = track2;
        this.expiry = expiry;
        this.pin = pin;
        this.chip = chip;
        this.sequence = sequence;
    }
}
