/*
 * Holds the single DeviceCache, created on this class's first initialization.
 */
package com.c.a.b.cache;

final class InstanceHolder {
    static com.c.a.b.cache.DeviceCache instance = new com.c.a.b.cache.DeviceCache((byte) 0);
}
