/*
 * A single unit of device work; CallbackThread runs execute() and ignores the returned flag.
 */
package com.lanlador.framework.pay.devapi;

public abstract interface DeviceCallback
{
  public abstract boolean execute();
}
