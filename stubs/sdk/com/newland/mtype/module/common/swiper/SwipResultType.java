// Stand-in for the Newland ME-series reader SDK (com.newland.mtype.module.common.swiper), not the vendor's code.
package com.newland.mtype.module.common.swiper;

public enum SwipResultType {
    SUCCESS, FAILED
}
