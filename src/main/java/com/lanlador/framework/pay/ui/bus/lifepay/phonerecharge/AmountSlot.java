/*
 * Names the three preset top-up amount buttons, one selected at a time.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.phonerecharge;

public enum AmountSlot {
	LEFT, MIDDLE, RIGHT
}
