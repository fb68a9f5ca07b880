/*
 * Orders TrainInfo records by lowest price, most expensive first.
 */
package com.lanlador.framework.pay.sort;

import com.lanlador.framework.pay.model.TrainInfo;

import java.util.Comparator;

public final class RecordValueDescComparator
  implements Comparator
{
  public final int compare(Object left, Object right)
  {
    TrainInfo first = (TrainInfo)left;
    TrainInfo second = (TrainInfo)right;
    // Each price string is parsed as a double, so "100" comes before "12.5". A null or non-numeric
    // price throws.
    if (Double.valueOf(second.getLowPrice()).doubleValue() > Double.valueOf(first.getLowPrice()).doubleValue()) {
      return 1;
    }
    if (Double.valueOf(first.getLowPrice()).doubleValue() == Double.valueOf(second.getLowPrice()).doubleValue()) {
      return 0;
    }
    return -1;
  }
}
