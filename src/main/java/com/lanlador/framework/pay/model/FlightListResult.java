/*
 * Wraps a list of flight records in a response with the inherited status fields.
 */
package com.lanlador.framework.pay.model;

import java.util.ArrayList;

public final class FlightListResult extends BaseResponse {
  private static final long serialVersionUID = -3305152811143457696L;
  /**
   * This is a raw ArrayList, so elements must be cast by readers. It is null until set.
   */
  private ArrayList flightInfosList;
  
  public final void setFlightInfosList(ArrayList paramArrayList)
  {
    this.flightInfosList = paramArrayList;
  }
  
  public final ArrayList getFlightInfosList()
  {
    return this.flightInfosList;
  }
  
  
}
