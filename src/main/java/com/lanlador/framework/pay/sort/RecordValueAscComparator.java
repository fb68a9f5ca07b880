/*
 * Orders TrainInfo records by lowest price, cheapest first.
 */
package com.lanlador.framework.pay.sort;

import com.lanlador.framework.pay.model.TrainInfo;

import java.util.Comparator;

public final class RecordValueAscComparator
  implements Comparator
{
  public final int compare(Object left, Object right)
  {
    TrainInfo first = (TrainInfo)left;
    TrainInfo second = (TrainInfo)right;
    // Prices are strings parsed as doubles on each comparison, so "12.5" sorts before "100". A
    // non-numeric price throws NumberFormatException.
    if (Double.valueOf(first.getLowPrice()).doubleValue() > Double.valueOf(second.getLowPrice()).doubleValue()) {
      return 1;
    }
    if (Double.valueOf(first.getLowPrice()).doubleValue() == Double.valueOf(second.getLowPrice()).doubleValue()) {
      return 0;
    }
    return -1;
  }
}
