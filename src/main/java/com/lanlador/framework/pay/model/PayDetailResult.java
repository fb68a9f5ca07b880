/*
 * Carries a payment detail reply: amount, details and data as text, plus its own success flag.
 */
package com.lanlador.framework.pay.model;

public final class PayDetailResult extends BaseResponse {
  private static final long serialVersionUID = -8766639493472505123L;
  private String amount;
  private String details;
  private boolean isSuccess;
  private String data;
  
  public final void setDetails(String paramString)
  {
    this.details = paramString;
  }
  
  /**
   * This pair overrides the parent's accessors to use the private isSuccess field. The inherited
   * public success field is not updated by setSuccess here, so read status through isSuccess().
   */
  @Override
  public final void setSuccess(boolean paramBoolean)
  {
    this.isSuccess = paramBoolean;
  }
  
  public final String getDetails()
  {
    return this.details;
  }
  
  public final void setAmount(String paramString)
  {
    this.amount = paramString;
  }
  
  public final String getAmount()
  {
    return this.amount;
  }
  
  public final void setData(String paramString)
  {
    this.data = paramString;
  }
  
  public final String getData()
  {
    return this.data;
  }
  
  @Override
  public final boolean isSuccess()
  {
    return this.isSuccess;
  }
}
