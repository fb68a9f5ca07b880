/*
 * Shows a short toast naming the consumption type picked in a dialog list. The clicked index is
 * looked up in the array given at construction, so it must lie within that array's bounds.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.bankcardtransfer;

import android.content.DialogInterface;
import android.widget.Toast;

final class ConsumeTypeClickListener
  implements DialogInterface.OnClickListener
{
  final SuperBankcardTransferActivity activity;
  private final String[] consumeTypes;

  ConsumeTypeClickListener(SuperBankcardTransferActivity paramSuperBankcardTransferActivity, String[] paramArrayOfString)
  {
    this.activity = paramSuperBankcardTransferActivity;
    this.consumeTypes = paramArrayOfString;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    Toast.makeText(this.activity, "选择的消费类型为：" + this.consumeTypes[paramInt], 0).show();
  }
}
