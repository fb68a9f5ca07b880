/*
 * Orders FlightInfo items by departure time as parsed by DateUtils.parseTime, latest first, by
 * testing whether the second parsed time exceeds the first; equal times give 0.
 */
package com.lanlador.framework.pay.sort;

import com.lanlador.framework.pay.model.FlightInfo;
import com.lanlador.framework.util.DateUtils;

import java.util.Comparator;

public final class ItemSerialDescComparator
  implements Comparator
{
  public final int compare(Object left, Object right)
  {
    FlightInfo first = (FlightInfo)left;
    FlightInfo second = (FlightInfo)right;
    if (DateUtils.parseTime(second.getDepartureTime()) > DateUtils.parseTime(first.getDepartureTime())) {
      return 1;
    }
    if (DateUtils.parseTime(second.getDepartureTime()) == DateUtils.parseTime(first.getDepartureTime())) {
      return 0;
    }
    return -1;
  }
}
