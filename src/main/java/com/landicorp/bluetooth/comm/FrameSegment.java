package com.landicorp.bluetooth.comm;

/**
 * 帧解析的各个字段
 * 
 */
enum FrameSegment
{

    /**
     * 起始字节
     */
    STX,
    /**
     * 帧类型字节
     */
    FRAMETYPE,
    /**
     * 帧序号
     */
    FRAMENUMBER_HI,
    /**
     * Frame number and length are two-byte fields split into high and low halves, with the high
     * half listed first.
     */
    FRAMENUMBER_LO,
    /**
     * 帧长度
     */
    FRAMELENGTH_HI,
    FRAMELENGTH_LO,
    /**
     * 数据
     */
    FRAMEDATA,
    /**
     * 效验和
     */
    FRAMELRC,
    /**
     * 结束字节
     */
    FRAMEETX

}
