/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in menuModule.
 */
package com.landicorp.comm.link;

public abstract interface MenuModule
  extends ErrorCallback
{}
