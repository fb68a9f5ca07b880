/*
 * Marker interface with no methods; LocationHelper holds a field of this type and only ever sets
 * it to null.
 */
package com.lanlador.framework.pay.crypto;

public interface ResultCallback {
}
