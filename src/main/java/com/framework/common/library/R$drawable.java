package com.framework.common.library;

public final class R$drawable {
    /**
     * This has the same value as ic_launcher in com.lanlador.framework.R$drawable, so both refer to
     * one resource.
     */
    public static final int ic_launcher = 0x7f0200dc;
}
