/*
 * Selectable list entry with a numeric code, a name and a selection flag. It supplies its name as
 * its label.
 */
package com.lanlador.framework.pay.model;

import java.io.Serializable;

public final class SelectableItem implements LabeledItem, Serializable {
  private static final long serialVersionUID = 1L;
  private int code;
  private String name;
  private boolean isSelect;
  
  public final int getCode()
  {
    return this.code;
  }
  
  public final void setCode(int paramInt)
  {
    this.code = paramInt;
  }
  
  public final void setName(String name)
  {
    this.name = name;
  }
  
  public final String getName()
  {
    return this.name;
  }
  
  public final boolean isSelect()
  {
    return this.isSelect;
  }
  
  /**
   * Sets isSelect to true. Nothing here clears it, so selection is one-way for an instance.
   */
  public final void markSelected()
  {
    this.isSelect = true;
  }

  /**
   * Returns the name field, so the label is null until setName is called.
   */
  @Override
  public final String getLabel()
  {
    return name;
  }
  
}
