/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in feedModule.
 */
package com.landicorp.comm.link;

public abstract interface FeedModule
  extends ErrorCallback
{}
