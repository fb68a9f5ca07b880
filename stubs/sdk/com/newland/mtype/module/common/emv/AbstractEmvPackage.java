// Stand-in for the Newland ME-series reader SDK (com.newland.mtype.module.common.emv), not the vendor's code.
package com.newland.mtype.module.common.emv;

/** An EMV data package exchanged with the reader (the transaction data, the issuer's answer). */
public abstract class AbstractEmvPackage {
}
