// Stand-in for the Newland ME-series reader SDK (com.newland.mtype.module.common.cardreader), not the vendor's code.
package com.newland.mtype.module.common.cardreader;

public enum CardResultType {
    SWIPE_CARD_SUCCESS, SWIPE_CARD_FAILED
}
