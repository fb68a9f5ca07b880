/*
 * Orders TrainInfo records by departure time parsed with DateUtils.parseTime, latest first: a
 * later second argument returns 1, equal times return 0, and anything else returns -1.
 */
package com.lanlador.framework.pay.sort;

import com.lanlador.framework.pay.model.TrainInfo;
import com.lanlador.framework.util.DateUtils;

import java.util.Comparator;

public final class RecordCodeDescComparator
  implements Comparator
{
  public final int compare(Object left, Object right)
  {
    TrainInfo first = (TrainInfo)left;
    TrainInfo second = (TrainInfo)right;
    if (DateUtils.parseTime(second.getDepartureTime()) > DateUtils.parseTime(first.getDepartureTime())) {
      return 1;
    }
    if (DateUtils.parseTime(first.getDepartureTime()) == DateUtils.parseTime(second.getDepartureTime())) {
      return 0;
    }
    return -1;
  }
}
