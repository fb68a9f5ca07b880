// Stand-in for the itron audio swiper SDK (com.itron.cswiper4), not the vendor's code.
package com.itron.cswiper4;

public enum CSwiperControllerState {
    STATE_IDLE, STATE_RECORDING
}
