/*
 * Holds one payment order: amount, cent, business code and name, order and trade numbers,
 * merchant, creation time, status, summary, memo, channel and fee, each as text.
 */
package com.lanlador.framework.pay.model;

public final class PaymentOrder extends BaseResponse {
  /**
   * A fixed serialization version, kept unchanged so earlier serialized orders still deserialize.
   */
  private static final long serialVersionUID = -5963363236721019247L;
  /**
   * Every string field starts as an empty string, so getters return a non-null value until a
   * setter is called.
   */
  private String amount = "";
  private String cent = "";
  private String biz_code = "";
  private String biz_name = "";
  private String ext_order_no = "";
  private String trade_no = "";
  private String merchant_id = "";
  /**
   * Kept as raw text; this class parses no date or time.
   */
  private String gmt_create = "";
  /**
   * Status is held as two separate texts, a value and a message. Set both together so they
   * describe the same state.
   */
  private String status_value = "";
  private String status_msg = "";
  private String summary = "";
  private String memo = "";
  private String pay_channel = "";
  /**
   * The fee is text like the amount, so any arithmetic needs parsing first.
   */
  private String fee = "";
  
  /**
   * Setters accept any argument, including null. The non-null defaults therefore hold only until a
   * setter is passed null.
   */
  public final void setAmount(String paramString)
  {
    this.amount = paramString;
  }
  
  public final String getAmount()
  {
    return this.amount;
  }
  
  public final void setCent(String paramString)
  {
    this.cent = paramString;
  }
  
  public final String getBizCode()
  {
    return this.biz_code;
  }
  
  public final void setBizCode(String paramString)
  {
    this.biz_code = paramString;
  }
  
  public final String getBizName()
  {
    return this.biz_name;
  }
  
  public final void setBizName(String paramString)
  {
    this.biz_name = paramString;
  }
  
  public final String getTradeNo()
  {
    return this.trade_no;
  }
  
  public final void setExtOrderNo(String paramString)
  {
    this.ext_order_no = paramString;
  }
  
  public final String getGmtCreate()
  {
    return this.gmt_create;
  }
  
  public final void setTradeNo(String paramString)
  {
    this.trade_no = paramString;
  }
  
  public final String getStatusValue()
  {
    return this.status_value;
  }
  
  public final void setGmtCreate(String paramString)
  {
    this.gmt_create = paramString;
  }
  
  public final String getStatusMsg()
  {
    return this.status_msg;
  }
  
  public final void setStatusValue(String paramString)
  {
    this.status_value = paramString;
  }
  
  public final String getSummary()
  {
    return this.summary;
  }
  
  public final void setStatusMsg(String paramString)
  {
    this.status_msg = paramString;
  }
  
  public final String getMemo()
  {
    return this.memo;
  }
  
  public final void setSummary(String paramString)
  {
    this.summary = paramString;
  }
  
  public final String getFee()
  {
    return this.fee;
  }
  
  public final void setMemo(String paramString)
  {
    this.memo = paramString;
  }
  
  public final void setPayChannel(String paramString)
  {
    this.pay_channel = paramString;
  }
  
  public final void setFee(String paramString)
  {
    this.fee = paramString;
  }
}
