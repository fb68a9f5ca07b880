/*
 * Orders FlightInfo items by departure time as parsed by DateUtils.parseTime, earliest first. Both
 * times are parsed again on every comparison, and equal times give 0.
 */
package com.lanlador.framework.pay.sort;

import com.lanlador.framework.pay.model.FlightInfo;
import com.lanlador.framework.util.DateUtils;

import java.util.Comparator;

public final class ItemSerialAscComparator
  implements Comparator
{
  public final int compare(Object left, Object right)
  {
    FlightInfo first = (FlightInfo)left;
    FlightInfo second = (FlightInfo)right;
    if (DateUtils.parseTime(first.getDepartureTime()) > DateUtils.parseTime(second.getDepartureTime())) {
      return 1;
    }
    if (DateUtils.parseTime(first.getDepartureTime()) == DateUtils.parseTime(second.getDepartureTime())) {
      return 0;
    }
    return -1;
  }
}
