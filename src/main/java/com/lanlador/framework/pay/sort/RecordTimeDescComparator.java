/*
 * Orders TrainInfo records by travel duration in minutes, longest first.
 */
package com.lanlador.framework.pay.sort;

import com.lanlador.framework.pay.model.TrainInfo;

import java.util.Comparator;

public final class RecordTimeDescComparator
  implements Comparator
{
  public final int compare(Object left, Object right)
  {
    TrainInfo first = (TrainInfo)left;
    TrainInfo second = (TrainInfo)right;
    long l1 = Long.parseLong(first.getCostHour()) * 60L + Long.parseLong(first.getCostMinute());
    long l2 = Long.parseLong(second.getCostHour()) * 60L + Long.parseLong(second.getCostMinute());
    // A longer second duration returns 1: with 90 minutes first and 125 second, the 125-minute
    // record sorts ahead.
    if (l2 > l1) {
      return 1;
    }
    if (l1 == l2) {
      return 0;
    }
    return -1;
  }
}
