/*
 * Seven printer states, declared from PRINT_NORMAL through NO_BATTERY.
 */
package com.landicorp.comm.link;

public enum PrintStatus
{
  PRINT_NORMAL,  OUT_OF_PAPER,  PRINT_BUSY,  NOT_RESPONSE,  PRINT_ERROR,  LOW_BATTERY,  NO_BATTERY;
}
