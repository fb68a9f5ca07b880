// Stand-in for the Newland ME-series reader SDK (com.newland.mtype.module.common.cardreader), not the vendor's code.
package com.newland.mtype.module.common.cardreader;

public enum OpenCardType {
    SWIPER, ICCARD
}
