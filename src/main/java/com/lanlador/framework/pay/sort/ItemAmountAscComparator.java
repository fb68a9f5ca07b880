/*
 * Orders FlightInfo items by the fare of their smallest fare, lowest first. Equal fares compare as
 * 0, and an argument that is not a FlightInfo throws ClassCastException.
 */
package com.lanlador.framework.pay.sort;

import com.lanlador.framework.pay.model.FlightInfo;

import java.util.Comparator;

public final class ItemAmountAscComparator
  implements Comparator
{
  public final int compare(Object left, Object right)
  {
    FlightInfo first = (FlightInfo)left;
    FlightInfo second = (FlightInfo)right;
    if (first.getSmallFare().getFare() > second.getSmallFare().getFare()) {
      return 1;
    }
    if (first.getSmallFare().getFare() == second.getSmallFare().getFare()) {
      return 0;
    }
    return -1;
  }
}
