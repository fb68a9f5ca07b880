/*
 * Adds nothing to TerminalInfo, and being final it cannot be extended further.
 */
package com.landicorp.pos.trade.model;

import com.landicorp.comm.link.emv.TerminalInfo;

public final class TradeMessage extends TerminalInfo {
}
