/*
 * Owns one RfCommMode parameter set and loads or saves it as XML through a PhoneParamLoader whose
 * root tag is "bluetooth". Loading, saving, cloning and toString are synchronized on the holder,
 * and clone replaces params with params.copy().
 */
package com.landicorp.bluetooth.comm;

public final class ParamHolder implements Cloneable
{
  private RfCommMode params = null;
  private PhoneParamLoader loader = new PhoneParamLoader("bluetooth");

  public ParamHolder()
  {
	  this.params = new RfCommMode();
  }

  public ParamHolder(RfCommMode paramRfCommMode)
  {
    // A null argument leaves params null, so saveParams returns false and toString returns an
    // empty string until loadParams succeeds.
    if (paramRfCommMode != null)
    	this.params = paramRfCommMode;
    else
    	this.params = null;
  }

  private synchronized ParamHolder cloneState()
  {
    ParamHolder localObject = null;
    try
    {
      // super.clone is shallow and copies the loader reference too, so the clone shares one
      // PhoneParamLoader with this holder; only params is replaced.
      ParamHolder localParamHolder = (ParamHolder)super.clone();
      localObject = localParamHolder;
      if (this.params != null) {
    	  localObject.params = this.params.copy();
      }else {
    	  localObject.params = null;
      }
    }
    catch (CloneNotSupportedException localCloneNotSupportedException)
    {
      localCloneNotSupportedException.printStackTrace();
      localObject = null;
    }
    return localObject;
  }

  public final RfCommMode getParams()
  {
    return this.params;
  }

  public final synchronized boolean loadParams(String paramString)
  {
    // Overwrites params even on failure, so a missing or unreadable file leaves params null and
    // the previous set is lost.
    this.params = ((RfCommMode)this.loader.loadFromFile(paramString));
    return this.params != null;
  }

  public final synchronized boolean saveParams(String paramString)
  {
	if (this.params != null)
		return this.loader.saveToFile(paramString, this.params);
	return false;
  }

  public final Object clone()
  {
    return cloneState();
  }

  public final synchronized String toString()
  {
    String str = "";
    if (this.params != null)
    	str = new StringBuilder(String.valueOf(str)).append(this.params.toString()).toString();
    return str;
  }
}
