/*
 * Static logging settings; Logger2 writes nothing while enabled is false.
 */
package com.pos.sdk.hub.util;

public final class Config {
    public static boolean enabled = true;
    public static String defaultTag = "datahub";
}
