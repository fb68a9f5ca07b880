/*
 * Holds a phone recharge request or result: phone number, its attribution text, an operation type
 * code and an amount.
 */
package com.lanlador.framework.pay.model;

public final class PhoneRechargeInfo extends BaseResponse {
  private static final long serialVersionUID = 1L;
  /**
   * The operation type is a plain int code, and no range is checked here.
   */
  private int operateType;
  private String telNumber;
  private String attribution;
  /**
   * The amount is an int, so it holds whole numbers only; fractional values cannot be stored.
   */
  private int amount;

  public final void setOperateType(int paramInt)
  {
    this.operateType = paramInt;
  }
  
  public final void setTelNumber(String paramString)
  {
    this.telNumber = paramString;
  }
  
  public final int getOperateType()
  {
    return this.operateType;
  }
  
  public final void setAttribution(String paramString)
  {
    this.attribution = paramString;
  }
  
  public final void setAmount(int paramInt)
  {
    this.amount = paramInt;
  }
  
  public final String getTelNumber()
  {
    return this.telNumber;
  }
  
  public final String getAttribution()
  {
    return this.attribution;
  }
  
  public final int getAmount()
  {
    return this.amount;
  }
  
}
