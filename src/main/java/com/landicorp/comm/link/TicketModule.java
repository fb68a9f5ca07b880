/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in ticketModule.
 */
package com.landicorp.comm.link;

public abstract interface TicketModule
  extends ErrorCallback
{}
