/*
 * Card-reading callback passed to startCardRead; it extends the library's EMV listener with
 * transaction info, cancel and swipe-result-with-amount events.
 */
package com.lanlador.framework.pay.devapi.callback;

import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.swiper.SwipResult;

import java.math.BigDecimal;

public interface SwipEmvListener extends EmvControllerListener{
    void onTransInfo(EmvTransInfo transInfo);
    void onCancel();
    void onSwipeResult(SwipResult swipResult, BigDecimal amount);
}
