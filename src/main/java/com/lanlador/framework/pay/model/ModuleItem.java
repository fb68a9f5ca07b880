/*
 * Describes one module entry by ID, image ID, name and two flags. It is Serializable but does not
 * extend BaseResponse.
 */
package com.lanlador.framework.pay.model;

import java.io.Serializable;

public final class ModuleItem implements Serializable {
  /**
   * A fixed serialization version, kept unchanged so earlier serialized items still read.
   */
  private static final long serialVersionUID = 828233248337740207L;
  private int id;
  /**
   * Stored as a plain int; this class does not check that it refers to an existing image.
   */
  private int img_id;
  private String moduleName;
  private boolean isFixed;
  private boolean isSelect;
  
  public final int getId()
  {
    return this.id;
  }
  
  public final void setId(int paramInt)
  {
    this.id = paramInt;
  }
  
  public final void setModuleName(String paramString)
  {
    this.moduleName = paramString;
  }
  
  public final void setSelect(boolean paramBoolean)
  {
    this.isSelect = paramBoolean;
  }
  
  public final int getImgId()
  {
    return this.img_id;
  }
  
  public final void setImgId(int paramInt)
  {
    this.img_id = paramInt;
  }
  
  public final String getModuleName()
  {
    return this.moduleName;
  }
  
  public final boolean isFixed()
  {
    return this.isFixed;
  }
  
  /**
   * Sets isFixed to true with no way in this class to clear it. isSelect, by contrast, can be set
   * either way through setSelect.
   */
  public final void markFixed()
  {
    this.isFixed = true;
  }
  
  public final boolean isSelect()
  {
    return this.isSelect;
  }
}
