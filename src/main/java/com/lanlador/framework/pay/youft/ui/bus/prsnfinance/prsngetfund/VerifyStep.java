/*
 * The two steps the verification screen can switch to; VerifyStatusQueryTask chooses one from the
 * status result.
 */
package com.lanlador.framework.pay.youft.ui.bus.prsnfinance.prsngetfund;

enum VerifyStep {
    COLLECT,
    SMSVALID
}
