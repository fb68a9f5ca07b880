/*
 * Parser positions within an incoming frame; ControlHandler resets to STX after a format error.
 */
package com.landicorp.download;

enum UnpackState {
    STX,
    FRAMETYPE,
    FRAMENUMBER_HI,
    FRAMENUMBER_LO,
    FRAMELENGTH_HI,
    FRAMELENGTH_LO,
    FRAMEDATA,
    FRAMELRC,
    FRAMEETX;
}
