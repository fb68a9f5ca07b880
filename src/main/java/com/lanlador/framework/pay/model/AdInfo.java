/*
 * Carries one advertisement record on top of the success, code and msg fields inherited from
 * BaseResponse. Each setter stores its argument as given, with no validation or parsing.
 */
package com.lanlador.framework.pay.model;

import java.util.ArrayList;

public final class AdInfo extends BaseResponse {
  /**
   * This is the fixed stream version for Java serialization. Changing it makes earlier serialized
   * AdInfo objects fail to read with InvalidClassException.
   */
  private static final long serialVersionUID = 2074804799037982958L;
  private int advType;
  private String version;
  private String link;
  private int id;
  private String remark;
  /**
   * This is a raw ArrayList, so element types are unchecked. Readers of getPiclist must cast each
   * element, and they get null until setPiclist is called.
   */
  private ArrayList piclist;
  private String fullName;
  /**
   * Kept as unparsed text; this class enforces no date format.
   */
  private String pubTime;
  
  public final void setId(int paramInt)
  {
    this.id = paramInt;
  }
  
  public final void setPubTime(String paramString)
  {
    this.pubTime = paramString;
  }
  
  public final void setPiclist(ArrayList paramArrayList)
  {
    this.piclist = paramArrayList;
  }
  
  public final String getPubTime()
  {
    return this.pubTime;
  }
  
  public final void setAdvType(int paramInt)
  {
    this.advType = paramInt;
  }
  
  public final void setRemark(String paramString)
  {
    this.remark = paramString;
  }
  
  public final ArrayList getPiclist()
  {
    return this.piclist;
  }
  
  public final void setLink(String paramString)
  {
    this.link = paramString;
  }
  
  public final int getAdvType()
  {
    return this.advType;
  }
  
  public final void setFullName(String paramString)
  {
    this.fullName = paramString;
  }
  
  public final String getVersion()
  {
    return this.version;
  }
  
  public final void setVersion(String paramString)
  {
    this.version = paramString;
  }
}
