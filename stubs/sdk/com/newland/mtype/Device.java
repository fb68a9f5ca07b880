// Stand-in for the Newland ME-series reader SDK (com.newland.mtype), not the vendor's code.
package com.newland.mtype;

import com.newland.me.DeviceManager;
import com.newland.mtype.module.common.cardreader.CardReader;
import com.newland.mtype.module.common.emv.EmvModule;
import com.newland.mtype.module.common.emv.QPBOCModule;
import com.newland.mtype.module.common.lcd.LCD;
import com.newland.mtype.module.common.pin.PinInput;
import com.newland.mtype.module.common.swiper.Swiper;
import com.newland.mtype.module.external.me11.ME11External;

/** A connected reader: its modules over the link. */
public class Device {
    private final DeviceManager.Reader reader;
    private Object bundle;

    public Device(DeviceManager.Reader reader) {
        this.reader = reader;
    }

    public Object getStandardModule(ModuleType type) {
        switch (type) {
            case COMMON_SWIPER:
                return new Swiper(reader);
            case COMMON_CARDREADER:
                return new CardReader(reader);
            case COMMON_PININPUT:
                return new PinInput(reader);
            case COMMON_EMV:
            case COMMON_ME11EMV:
                return new EmvModule(reader);
            case COMMON_QPBOC:
                return new QPBOCModule(reader);
            case COMMON_LCD:
                return new LCD(reader);
            default:
                return null;
        }
    }

    public Object getExModule(String name) {
        return "ME11_EXTERNAL".equals(name) ? new ME11External(reader) : null;
    }

    public DeviceInfo getDeviceInfo() {
        return new DeviceInfo(reader.csn());
    }

    public void reset() {
        reader.clearScreen();
    }

    public void setBundle(Object bundle) {
        this.bundle = bundle;
    }

    public Object getBundle() {
        return bundle;
    }
}
