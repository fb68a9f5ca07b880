/*
 * Five outcomes, declared from OFFLINE_APPROVE through FAILURE in ordinal order.
 */
package com.landicorp.comm.link;

public enum OfflineResult
{
  OFFLINE_APPROVE,  OFFLINE_REFUSE,  TURN_ONLINE,  TURN_PAYOFF,  FAILURE;
}
