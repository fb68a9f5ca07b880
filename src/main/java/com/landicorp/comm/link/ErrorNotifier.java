/*
 * Runnable that DeviceCallbackAdapter posts to mainHandler; when run, it passes only the stored
 * code to the reader's onError, on the main thread.
 */
package com.landicorp.comm.link;

final class ErrorNotifier
  implements Runnable
{
  final DeviceCallbackAdapter adapter;
  private final int code;
  private final String message;

  ErrorNotifier(DeviceCallbackAdapter paramDeviceCallbackAdapter, int paramInt, String paramString)
  {
    this.adapter = paramDeviceCallbackAdapter;
    this.code = paramInt;
    this.message = paramString;
  }
  
  @Override
  public final void run()
  {
    this.adapter.reader.onError(this.code);
  }
}
