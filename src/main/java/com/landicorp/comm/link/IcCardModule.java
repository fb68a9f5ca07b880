/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in icCardModule.
 */
package com.landicorp.comm.link;

public abstract interface IcCardModule
  extends ErrorCallback
{}
