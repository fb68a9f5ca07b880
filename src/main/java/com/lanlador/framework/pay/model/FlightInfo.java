/*
 * Holds one flight record: carrier, flight number, times, plane type, fares and taxes, departure
 * and arrival cities, cabin choices and a selected cabin. Each accessor stores or returns its
 * field unchanged. Because object fields are kept by reference, a change made through a getter's
 * result also changes this record.
 */
package com.lanlador.framework.pay.model;

import java.util.ArrayList;

public final class FlightInfo extends BaseResponse {
  private static final long serialVersionUID = 1L;
  /**
   * Holds the chosen cabin. It is a separate reference from smallFare, so setting one leaves the
   * other unchanged.
   */
  private CabinInfo SelectCabinInfos;
  private String airline;
  /**
   * This is a raw ArrayList, so its elements are unchecked and must be cast by readers. It is null
   * until setCabinInfosList is called.
   */
  private ArrayList cabinInfosList;
  /**
   * Fares and taxes are float, so decimal amounts are approximate. A total built from priceFare,
   * airportTax and fuelTax can be off by a fraction of a cent unless it is converted to an exact
   * type first.
   */
  private float costFare;
  /**
   * Departure and arrival times are stored as raw text, and no format is checked here.
   */
  private String departureTime;
  private String flightNo;
  private CityInfo go_city;
  private float airportTax;
  private float fuelTax;
  private boolean isFood;
  private float priceFare;
  private String planeType;
  private CityInfo arrive_city;
  private String arrivalTime;
  /**
   * This is a String, not a boolean, so test its text rather than treating it as a flag.
   */
  private String isCodeShare;
  private CabinInfo smallFare;
  /**
   * Defaults to 0 until setStopNo is called; no range check is applied.
   */
  private int stopNo;
  
  public final void setAirportTax(float paramFloat)
  {
    this.airportTax = paramFloat;
  }
  
  public final void setStopNo(int paramInt)
  {
    this.stopNo = paramInt;
  }
  
  public final void setSmallFare(CabinInfo paramCabinInfo)
  {
    this.smallFare = paramCabinInfo;
  }
  
  public final void setGoCity(CityInfo paramSelectableItem)
  {
    this.go_city = paramSelectableItem;
  }
  
  public final void setAirline(String paramString)
  {
    this.airline = paramString;
  }
  
  public final void setCabinInfosList(ArrayList paramArrayList)
  {
    this.cabinInfosList = paramArrayList;
  }
  
  public final CabinInfo getSmallFare()
  {
    return this.smallFare;
  }
  
  public final void setArrivalTime(String paramString)
  {
    this.arrivalTime = paramString;
  }
  
  public final void setFood(boolean paramBoolean)
  {
    this.isFood = paramBoolean;
  }
  
  public final void setCostFare(float paramFloat)
  {
    this.costFare = paramFloat;
  }
  
  public final void setSelectCabinInfos(CabinInfo paramCabinInfo)
  {
    this.SelectCabinInfos = paramCabinInfo;
  }
  
  public final void setArriveCity(CityInfo paramSelectableItem)
  {
    this.arrive_city = paramSelectableItem;
  }
  
  public final String getAirline()
  {
    return this.airline;
  }
  
  public final void setDepartureTime(String paramString)
  {
    this.departureTime = paramString;
  }
  
  public final void setFuelTax(float paramFloat)
  {
    this.fuelTax = paramFloat;
  }
  
  public final float getAirportTax()
  {
    return this.airportTax;
  }
  
  public final void setPriceFare(float paramFloat)
  {
    this.priceFare = paramFloat;
  }
  
  public final void setFlightNo(String paramString)
  {
    this.flightNo = paramString;
  }
  
  public final String getArrivalTime()
  {
    return this.arrivalTime;
  }
  
  public final void setPlaneType(String paramString)
  {
    this.planeType = paramString;
  }
  
  public final ArrayList getCabinInfosList()
  {
    return this.cabinInfosList;
  }
  
  public final String getDepartureTime()
  {
    return this.departureTime;
  }
  
  public final String getFlightNo()
  {
    return this.flightNo;
  }
  
  public final float getFuelTax()
  {
    return this.fuelTax;
  }
  
  public final String getPlaneType()
  {
    return this.planeType;
  }
  
  public final CityInfo getGoCity()
  {
    return this.go_city;
  }
  
  public final CityInfo getArriveCity()
  {
    return this.arrive_city;
  }
  
  public final CabinInfo getSelectCabinInfos()
  {
    return this.SelectCabinInfos;
  }
  
}
