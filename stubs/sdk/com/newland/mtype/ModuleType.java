// Stand-in for the Newland ME-series reader SDK (com.newland.mtype), not the vendor's code.
package com.newland.mtype;

public enum ModuleType {
    COMMON_SWIPER, COMMON_ICCARD, COMMON_RFCARD, COMMON_PININPUT, COMMON_CARDREADER, COMMON_EMV, COMMON_QPBOC, COMMON_ME11EMV, COMMON_LCD
}
