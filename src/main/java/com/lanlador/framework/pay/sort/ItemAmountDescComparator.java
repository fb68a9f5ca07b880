/*
 * Orders FlightInfo items by the fare of their smallest fare, highest first, by comparing the
 * second argument against the first; equal fares give 0.
 */
package com.lanlador.framework.pay.sort;

import com.lanlador.framework.pay.model.FlightInfo;

import java.util.Comparator;

public final class ItemAmountDescComparator
  implements Comparator
{
  public final int compare(Object left, Object right)
  {
    FlightInfo first = (FlightInfo)left;
    FlightInfo second = (FlightInfo)right;
    if (second.getSmallFare().getFare() > first.getSmallFare().getFare()) {
      return 1;
    }
    if (second.getSmallFare().getFare() == first.getSmallFare().getFare()) {
      return 0;
    }
    return -1;
  }
}
