/*
 * Adapts the comm library's ExchangeCallback to an AbstractReader: every callback is wrapped in a
 * small Runnable and posted to the reader's mainHandler, so the reader's handling never runs on
 * the library's calling thread. Error codes 12 and 13 are dropped instead of posted, and
 * debugEnabled only adds logging.
 */
package com.landicorp.comm.link;

import android.util.Log;

import com.landicorp.comm.util.HexUtil;
import com.landicorp.robert.comm.api.ExchangeCallback;

final class DeviceCallbackAdapter
  implements ExchangeCallback
{
  final AbstractReader reader;

  private DeviceCallbackAdapter(AbstractReader paramAbstractReader)
  {
    this.reader = paramAbstractReader;
  }

  /**
   * The byte argument is ignored; this overload only delegates to the private constructor.
   */
  DeviceCallbackAdapter(AbstractReader paramAbstractReader, byte paramByte)
  {
    this(paramAbstractReader);
  }

  @Override
  public final void onDataSent()
  {
    this.reader.mainHandler.post(new NoopTask(this));
  }
  
  @Override
  public final void onError(int paramInt, String paramString)
  {
    if (this.reader.debugEnabled) {
      Log.e("arg0==", new StringBuilder(String.valueOf(paramInt)).toString());
    }
    if ((paramInt != 12) && (paramInt != 13)) {
      this.reader.mainHandler.post(new ErrorNotifier(this, paramInt, paramString));
    }
  }
  
  @Override
  public final void onData(byte[] paramArrayOfByte)
  {
    this.reader.mainHandler.post(new SendDataTask(this, paramArrayOfByte));
  }
  
  @Override
  public final void onTimeout()
  {
    this.reader.mainHandler.post(new ClearTask(this));
  }
  
  @Override
  public final void onDataReceived(byte[] paramArrayOfByte)
  {
    if (this.reader.debugEnabled) {
      new StringBuilder("Recv Data from M35:").append(HexUtil.toHex(paramArrayOfByte, paramArrayOfByte.length));
    }
    this.reader.mainHandler.post(new WriteDataTask(this, paramArrayOfByte));
  }
}
