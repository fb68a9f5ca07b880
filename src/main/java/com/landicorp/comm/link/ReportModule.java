/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in reportModule.
 */
package com.landicorp.comm.link;

public abstract interface ReportModule
  extends ErrorCallback
{}
