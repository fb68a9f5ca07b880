// Stand-in for the itron audio swiper SDK (com.itron.cswiper4), not the vendor's code.
package com.itron.cswiper4;

public enum DecodeResult {
    DECODE_SWIPE_FAIL, DECODE_CRC_ERROR, DECODE_COMM_ERROR, DECODE_UNKNOWN_ERROR
}
