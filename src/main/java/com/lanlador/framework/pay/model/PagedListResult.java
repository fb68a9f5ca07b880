/*
 * Holds one page of list results with page, page size, item count and the list. It has the same
 * shape as PagedListResponse, but with a fixed serialization version.
 */
package com.lanlador.framework.pay.model;

import java.util.ArrayList;

public final class PagedListResult extends BaseResponse {
  /**
   * This fixed version keeps serialized pages readable after the class changes, as long as those
   * changes stay compatible.
   */
  private static final long serialVersionUID = 2445555244999156474L;
  private int page;
  private int page_size;
  private int items;
  /**
   * This is a raw ArrayList, so elements are unchecked. getList returns null until setList is
   * called.
   */
  private ArrayList list;
  
  public final void setItems(int paramInt)
  {
    this.items = paramInt;
  }
  
  public final void setList(ArrayList paramArrayList)
  {
    this.list = paramArrayList;
  }
  
  public final ArrayList getList()
  {
    return this.list;
  }
  
  public final void setPageSize(int paramInt)
  {
    this.page_size = paramInt;
  }
  
  public final int getItems()
  {
    return this.items;
  }
  
  public final void setPage(int paramInt)
  {
    this.page = paramInt;
  }
}
