/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in certModule.
 */
package com.landicorp.comm.link;

public abstract interface CertModule
  extends ErrorCallback
{}
