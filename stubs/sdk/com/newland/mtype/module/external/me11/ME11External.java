// Stand-in for the Newland ME-series reader SDK (com.newland.mtype.module.external.me11), not the vendor's code.
package com.newland.mtype.module.external.me11;

import com.newland.me.DeviceManager;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.module.common.swiper.SwiperReadModel;

import java.util.concurrent.TimeUnit;

/** The ME11's one-call read: waits for a swipe or a chip card and, for a swipe, reads the tracks. */
public class ME11External {
    private final DeviceManager.Reader reader;

    public ME11External(DeviceManager.Reader reader) {
        this.reader = reader;
    }

    public ME11SwipResult openCardReader(ModuleType[] types, long timeout, TimeUnit unit, SwiperReadModel[] models,
                                         byte flags, String algorithm, WorkingKey key, byte[] random,
                                         String display, String extra) {
        int card = reader.waitForCard(unit.toMillis(timeout));
        if (card == 0) {
            throw new DeviceRTException(1003, "no card");
        }
        if (card == 2) {
            return new ME11SwipResult(new ModuleType[] {ModuleType.COMMON_ICCARD}, null, null, null, null, null);
        }
        SwipResult r = reader.readSwipe(key.getIndex(), false);
        return new ME11SwipResult(new ModuleType[] {ModuleType.COMMON_SWIPER}, r.getRsltType(),
                r.getSecondTrackData(), r.getThirdTrackData(), r.getAccount(), r.getValidDate());
    }
}
