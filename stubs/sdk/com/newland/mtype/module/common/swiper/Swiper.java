// Stand-in for the Newland ME-series reader SDK (com.newland.mtype.module.common.swiper), not the vendor's code.
package com.newland.mtype.module.common.swiper;

import com.newland.me.DeviceManager;
import com.newland.mtype.module.common.pin.WorkingKey;

import java.util.Arrays;

public class Swiper {
    private final DeviceManager.Reader reader;

    public Swiper(DeviceManager.Reader reader) {
        this.reader = reader;
    }

    /** The last card's tracks, encrypted under the working key. */
    public SwipResult readEncryptResult(SwiperReadModel[] models, WorkingKey key, String encryptAlgorithm) {
        return reader.readSwipe(key.getIndex(), Arrays.asList(models).contains(SwiperReadModel.READ_IC_SECOND_TRACK));
    }
}
