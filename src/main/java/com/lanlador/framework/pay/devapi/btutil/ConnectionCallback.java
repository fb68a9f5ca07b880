/*
 * Serves as the type of BluetoothConnection's callback field and declares no methods.
 */
package com.lanlador.framework.pay.devapi.btutil;

public interface ConnectionCallback {
}
