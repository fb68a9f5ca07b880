package com.landicorp.comm.link;

/**
 * Card-reading abilities of a reader, from magnetic stripe alone up to magnetic, IC and RF
 * together.
 */
public enum CheckCardType {
    /// <summary>
    /// 只刷磁卡，没有IC和射频磁。
    /// </summary>
    MAGNETIC_CARD,
    /// <summary>
    /// 只有IC卡，没有射频。
    /// </summary>
    IC_CARD,
    /// <summary>
    /// 具有磁条卡、IC卡能力。
    /// </summary>
    MAGNETIC_IC_CARD,
    /// <summary>
    /// 只有射频卡，没有磁条卡、IC卡能力。
    /// </summary>
    RF_CARD,
    /// <summary>
    /// 具有磁条卡、IC、射频卡全能力。
    /// </summary>
    MAGNETIC_IC_CARD_RFCARD,
}
