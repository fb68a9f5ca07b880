/*
 * Holds one page of list results with page number, page size and an item count, plus the inherited
 * status fields.
 */
package com.lanlador.framework.pay.model;

import java.util.ArrayList;

/**
 * With no serialVersionUID declared, Java derives one from the class shape. Adding or changing
 * members then breaks reading earlier serialized instances.
 */
public final class PagedListResponse extends BaseResponse {
  private int items;
  /**
   * This is a raw ArrayList, so readers must cast elements. It is null until setList is called.
   */
  private ArrayList list;
  private int page;
  private int page_size;
  
  public final ArrayList getList()
  {
    return this.list;
  }
  
  public final void setItems(int paramInt)
  {
    this.items = paramInt;
  }
  
  public final void setList(ArrayList paramArrayList)
  {
    this.list = paramArrayList;
  }
  
  public final int getItems()
  {
    return this.items;
  }
  
  public final void setPageSize(int paramInt)
  {
    this.page_size = paramInt;
  }
  
  public final void setPage(int paramInt)
  {
    this.page = paramInt;
  }
}
