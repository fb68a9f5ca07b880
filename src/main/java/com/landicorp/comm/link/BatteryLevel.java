/*
 * Six battery states, declared from BAD_BATTERY up to FULL_BATTERY.
 */
package com.landicorp.comm.link;

public enum BatteryLevel
{
  BAD_BATTERY,  NEED_CHARGE,  LOW_BATTERY,  NORMAL_BATTERY,  HIGH_BATTERY,  FULL_BATTERY;
}
