/*
 * Holds one DolType under tag FF6F, which can be read only through its getter.
 */
package com.landicorp.comm.link.emv;

public final class OfflinePinRequest {
    private DolType tagFF6F;

    public DolType getTagFF6F() {
        return tagFF6F;
    }
}
