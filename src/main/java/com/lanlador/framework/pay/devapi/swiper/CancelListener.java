/*
 * When the Bluetooth device dialog is cancelled before a device connects, this restarts the search
 * through connectDevice, which shows the dialog again.
 */
package com.lanlador.framework.pay.devapi.swiper;

import android.content.DialogInterface;

final class CancelListener
  implements DialogInterface.OnCancelListener
{
  final BluetoothCardReader reader;

  CancelListener(BluetoothCardReader paramBluetoothCardReader)
  {
    this.reader = paramBluetoothCardReader;
  }

  public final void onCancel(DialogInterface paramDialogInterface)
  {
    if ((this.reader.connectDialog == null) || (this.reader.connectDialog.connected))
      return;
    this.reader.connectDevice();
  }
}
