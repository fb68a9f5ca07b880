/*
 * Carries a list of schedules with its own success flag.
 */
package com.lanlador.framework.pay.model;

import java.util.ArrayList;

public final class ScheduleListResult extends BaseResponse {
  private ArrayList schedulesList;
  private boolean isSuccess;
  
  public final void setSchedulesList(ArrayList paramArrayList)
  {
    this.schedulesList = paramArrayList;
  }
  
  /**
   * Overrides use the private isSuccess field, so the inherited public success field is not
   * changed by setSuccess here.
   */
  @Override
  public final void setSuccess(boolean paramBoolean)
  {
    this.isSuccess = paramBoolean;
  }
  
  public final ArrayList getSchedulesList()
  {
    return this.schedulesList;
  }
  
  @Override
  public final boolean isSuccess()
  {
    return this.isSuccess;
  }
}
