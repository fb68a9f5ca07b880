// Stand-in for the Newland ME-series reader SDK (com.newland.mtype.module.common.cardreader), not the vendor's code.
package com.newland.mtype.module.common.cardreader;

import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEvent;

public class OpenCardReaderEvent extends DeviceEvent {
    private final ModuleType[] openedCardReaders;
    private final CardResultType cardResultType;
    private final boolean userCanceled;
    private final Exception exception;

    public OpenCardReaderEvent(ModuleType[] openedCardReaders, CardResultType cardResultType, boolean userCanceled,
                               Exception exception) {
        this.openedCardReaders = openedCardReaders;
        this.cardResultType = cardResultType;
        this.userCanceled = userCanceled;
        this.exception = exception;
    }

    public boolean isSuccess() {
        return openedCardReaders != null && exception == null;
    }

    public boolean isUserCanceled() {
        return userCanceled;
    }

    public Exception getException() {
        return exception;
    }

    public ModuleType[] getOpenedCardReaders() {
        return openedCardReaders;
    }

    public CardResultType getCardResultType() {
        return cardResultType;
    }
}
