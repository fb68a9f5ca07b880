/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in versionModule.
 */
package com.landicorp.comm.link;

public abstract interface VersionModule
  extends ErrorCallback
{}
