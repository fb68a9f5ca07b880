/*
 * Holds a trade number returned with the inherited response status. The number is stored and
 * returned unchanged.
 */
package com.lanlador.framework.pay.model;

public final class OrderTradeInfo extends BaseResponse {
  private static final long serialVersionUID = -444716856663943229L;
  private String trade_no;
  private String order_no;
  
  public final void setTradeNo(String paramString)
  {
    this.trade_no = paramString;
  }
  
  public final String getTradeNo()
  {
    return this.trade_no;
  }
  
}
