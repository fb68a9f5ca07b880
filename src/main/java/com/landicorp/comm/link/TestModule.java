/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in testModule.
 */
package com.landicorp.comm.link;

public abstract interface TestModule
  extends ErrorCallback
{}
