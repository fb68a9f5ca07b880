/*
 * Holds the single string resource identifier for the app name.
 */
package com.lanlador.framework.pay;

public final class R$string {
    public static final int app_name = 0x7f080000;
}
