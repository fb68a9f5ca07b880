/*
 * Orders TrainInfo records by travel duration, shortest first.
 */
package com.lanlador.framework.pay.sort;

import com.lanlador.framework.pay.model.TrainInfo;

import java.util.Comparator;

public final class RecordTimeAscComparator
  implements Comparator
{
  public final int compare(Object left, Object right)
  {
    TrainInfo first = (TrainInfo)left;
    TrainInfo second = (TrainInfo)right;
    // Duration is counted in minutes: 2 hours 5 minutes gives 2*60+5 = 125. A non-numeric part
    // throws NumberFormatException.
    long l1 = Long.parseLong(first.getCostHour()) * 60L + Long.parseLong(first.getCostMinute());
    long l2 = Long.parseLong(second.getCostHour()) * 60L + Long.parseLong(second.getCostMinute());
    if (l1 > l2) {
      return 1;
    }
    if (l1 == l2) {
      return 0;
    }
    return -1;
  }
}
