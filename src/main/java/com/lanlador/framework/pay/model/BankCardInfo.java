/*
 * Holds one bank card record with plain accessors, on top of the inherited response status.
 * Setters store values unchanged, with no checks on card number, phone or ID format. String fields
 * stay null until set.
 */
package com.lanlador.framework.pay.model;

public final class BankCardInfo extends BaseResponse {
  /**
   * A fixed serialization version. Keeping it unchanged lets earlier serialized card objects still
   * be read.
   */
  private static final long serialVersionUID = 1L;
  private int id;
  private String fkname;
  private String fktel;
  private String branch;
  private String shoukname;
  private String cardNumber;
  private String tel;
  private String idCard;
  /**
   * These amounts are float, so decimal values such as 0.1 are only approximate. Convert them to
   * an exact type before summing or comparing money.
   */
  private float handlingfare;
  private float swapMoney;
  private String termNumber;
  private boolean isSelect;
  
  public final void setSwapMoney(float paramFloat)
  {
    this.swapMoney = paramFloat;
  }
  
  public final void setId(int paramInt)
  {
    this.id = paramInt;
  }
  
  public final void setFkname(String paramString)
  {
    this.fkname = paramString;
  }
  
  public final String getFkname()
  {
    return this.fkname;
  }
  
  public final void setFktel(String paramString)
  {
    this.fktel = paramString;
  }
  
  public final String getFktel()
  {
    return this.fktel;
  }
  
  public final void setIdCard(String paramString)
  {
    this.idCard = paramString;
  }
  
  public final int getId()
  {
    return this.id;
  }
  
  public final void setShoukname(String paramString)
  {
    this.shoukname = paramString;
  }
  
  public final String getIdCard()
  {
    return this.idCard;
  }
  
  public final void setCardNumber(String paramString)
  {
    this.cardNumber = paramString;
  }
  
  public final String getShoukname()
  {
    return this.shoukname;
  }
  
  public final void setTel(String paramString)
  {
    this.tel = paramString;
  }
  
  public final String getCardNumber()
  {
    return this.cardNumber;
  }
  
  public final void setBranch(String paramString)
  {
    this.branch = paramString;
  }
  
  public final float getSwapMoney()
  {
    return this.swapMoney;
  }
  
  /**
   * Sets isSelect to true. Nothing in this class sets it back to false, so selection is one-way
   * for an instance.
   */
  public final void markSelected()
  {
    this.isSelect = true;
  }

  public final String getTel()
  {
    return this.tel;
  }
  
  public final String getBranch()
  {
    return this.branch;
  }
}
