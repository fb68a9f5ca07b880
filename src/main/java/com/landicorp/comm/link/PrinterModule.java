/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in printerModule.
 */
package com.landicorp.comm.link;

public abstract interface PrinterModule
  extends ErrorCallback
{}
