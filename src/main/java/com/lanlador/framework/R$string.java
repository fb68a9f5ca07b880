/*
 * Holds the resource id of the app_name string, which is read through getString.
 */
package com.lanlador.framework;

public final class R$string {
    public static final int app_name          = 0x7f080000;
}
