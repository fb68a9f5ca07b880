/*
 * Checked exception with an optional message and an integer error type assigned through
 * setErrorType.
 */
package com.landicorp.bluetooth.comm;

public final class FrameException extends Exception
{
  private static final long serialVersionUID = -1972772397310692462L;
  private int errorType;

  public FrameException()
  {
  }

  public FrameException(String paramString)
  {
    super(paramString);
  }

  public final void setErrorType(int paramInt)
  {
    this.errorType = paramInt;
  }
}
