/*
 * Holds one selection result, which can change until submit is called.
 */
package com.landicorp.comm.link.emv;

/**
 * The outcome of application selection; submit fixes it.
 */
public final class CardSelection {
    private CardSelectResult selection;
    private boolean submitted;

    public void setSelection(CardSelectResult selection) {
        // After submit, later calls are ignored silently. selection stays null if it was never
        // set.
        if (!submitted) {
            this.selection = selection;
        }
    }

    public void submit() {
        submitted = true;
    }
}
