/*
 * Holds the trade number returned with the inherited response status.
 */
package com.lanlador.framework.pay.model;

public final class TradeResult extends BaseResponse {
  private static final long serialVersionUID = -3527041954174657159L;
  private String trade_no;
  
  public final void setTradeNo(String paramString)
  {
    this.trade_no = paramString;
  }
  
  public final String getTradeNo()
  {
    return this.trade_no;
  }
}
