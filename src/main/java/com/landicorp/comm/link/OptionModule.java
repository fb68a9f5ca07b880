/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in optionModule.
 */
package com.landicorp.comm.link;

public abstract interface OptionModule
  extends ErrorCallback
{}
