/*
 * Wraps a list of provinces in a response with the inherited status fields.
 */
package com.lanlador.framework.pay.model;

import java.util.ArrayList;

public final class ProvinceListResult extends BaseResponse {
  private static final long serialVersionUID = 4541802107981875829L;
  /**
   * This is a raw ArrayList, so elements must be cast by readers. It is null until set.
   */
  private ArrayList provinces;
  
  public final void setProvinces(ArrayList paramArrayList)
  {
    this.provinces = paramArrayList;
  }
  
  public final ArrayList getProvinces()
  {
    return this.provinces;
  }
}
