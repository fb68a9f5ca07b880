/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in readerFeatureModule.
 */
package com.landicorp.comm.link;

public abstract interface ReaderFeatureModule
  extends ErrorCallback
{}
