/*
 * Pairs an int week value with a context text, on top of the inherited status fields. No range is
 * checked on the week value.
 */
package com.lanlador.framework.pay.model;

public final class WeekInfo extends BaseResponse {
  private static final long serialVersionUID = -8685422246597124959L;
  private int week;
  private String context;
  
  public final void setWeek(int paramInt)
  {
    this.week = paramInt;
  }
  
  public final void setContext(String paramString)
  {
    this.context = paramString;
  }
  
  public final int getWeek()
  {
    return this.week;
  }
  
  public final String getContext()
  {
    return this.context;
  }
}
