/*
 * Carries only a success flag, kept in its own private field rather than the inherited one.
 */
package com.lanlador.framework.pay.model;

public final class SuccessResult extends BaseResponse {
  private static final long serialVersionUID = 1L;
  private boolean isSuccess;
  
  /**
   * Because both accessors use isSuccess, the public success field from the parent stays
   * unchanged.
   */
  @Override
  public final void setSuccess(boolean paramBoolean)
  {
    this.isSuccess = paramBoolean;
  }
  
  @Override
  public final boolean isSuccess()
  {
    return this.isSuccess;
  }
}
