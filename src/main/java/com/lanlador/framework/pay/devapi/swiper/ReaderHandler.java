/*
 * Maps message codes from the Bluetooth reader's worker threads to actions on the handler's Looper
 * thread. Codes 1–3 post text messages, with 2 then binding the KSN and 3 restarting the search.
 * Code 4 shows the device dialog, codes 5–7 start query tasks, and code 8 opens the page that
 * follows a read. Unknown codes are ignored.
 */
package com.lanlador.framework.pay.devapi.swiper;

import android.os.Handler;
import android.os.Message;

final class ReaderHandler extends Handler
{
  final BluetoothCardReader reader;

  ReaderHandler(BluetoothCardReader paramBluetoothCardReader)
  {
    super();
    this.reader = paramBluetoothCardReader;
  }

  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    default:
      return;
    case 1:
      this.reader.callback.sendMessage(this.reader.callback.textMessage(String.valueOf(paramMessage.obj)));
      return;
    case 2:
      this.reader.callback.sendMessage(this.reader.callback.textMessage(paramMessage.obj + "连接成功"));
      this.reader.getKsn();
      return;
    case 3:
      this.reader.callback.sendMessage(this.reader.callback.textMessage(paramMessage.obj + "连接失败"));
      if ((this.reader.connectDialog != null) && (this.reader.connectDialog.isShowing()))
        this.reader.connectDialog.statusText.setText(paramMessage.obj + "连接失败");
      this.reader.connectDevice();
      return;
    case 4:
      if (this.reader.connectDialog != null)
        this.reader.connectDialog.show();
      return;
    case 5:
      new SignInQueryTask(this.reader, this.reader.activity, "正在加载", "获取数据失败").execute(new String[0]);
      return;
    case 6:
      new RecordQueryTask(this.reader, this.reader.activity, "正在加载", "获取数据失败").execute(new String[0]);
      return;
    case 7:
      // Needs cardInfo to be set already, because its masked PAN is passed to CardVerifyTask2.
      new CardVerifyTask2(this.reader, this.reader.activity, "正在加载", "获取数据失败").execute(new String[] { this.reader.cardInfo.getMaskedPan() });
      return;
    case 8:
      BluetoothCardReader.openNextPage(this.reader);
      return;
    }
  }
}
