/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in barcodeModule.
 */
package com.landicorp.comm.link;

public abstract interface BarcodeModule
  extends ErrorCallback
{}
