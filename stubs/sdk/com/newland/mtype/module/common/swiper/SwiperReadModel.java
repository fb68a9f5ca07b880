// Stand-in for the Newland ME-series reader SDK (com.newland.mtype.module.common.swiper), not the vendor's code.
package com.newland.mtype.module.common.swiper;

public enum SwiperReadModel {
    READ_SECOND_TRACK, READ_THIRD_TRACK, READ_IC_SECOND_TRACK
}
