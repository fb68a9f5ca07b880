/*
 * Outgoing frame base; AbstractReader.sendPacket queues exactly what toBytes returns.
 */
package com.landicorp.comm.link;

public abstract class Packet
{
  public abstract byte[] toBytes();
}
