package com.lanlador.framework.pay.model;

/**
 * Carries an amount reply, with the amount and cent as text, an add flag and its own success flag.
 */
public final class AmountResult extends BaseResponse {
  private String amount;
  private String cent;
  private boolean add;
  private boolean isSuccess;
  private String fee;
  
  public final void setAmount(String paramString)
  {
    this.amount = paramString;
  }
  
  /**
   * Both setSuccess and isSuccess here use the private isSuccess field, not the inherited public
   * success field. Reading success directly therefore stays false unless it is assigned elsewhere.
   */
  @Override
  public final void setSuccess(boolean paramBoolean)
  {
    this.isSuccess = paramBoolean;
  }
  
  public final String getAmount()
  {
    return this.amount;
  }
  
  public final void setCent(String paramString)
  {
    this.cent = paramString;
  }
  
  public final void setAdd(boolean paramBoolean)
  {
    this.add = paramBoolean;
  }
  
  @Override
  public final boolean isSuccess()
  {
    return this.isSuccess;
  }
}
