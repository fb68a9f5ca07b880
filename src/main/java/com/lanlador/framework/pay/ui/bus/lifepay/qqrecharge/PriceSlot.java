/*
 * Three price slots, one of which the recharge screen marks selected.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.qqrecharge;

/**
 * 面额选择栏定义。
 *
 */
public enum PriceSlot {
	LEFT, MIDDLE, RIGHT
}
