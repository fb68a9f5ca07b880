/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in scannerModule.
 */
package com.landicorp.comm.link;

public abstract interface ScannerModule
  extends ErrorCallback
{}
