/*
 * Swaps the confirm button's background between two drawable resources on each click. The choice
 * depends on whether the agreement checkbox is checked at that moment.
 */
package com.brirolio.zhifu.ui;

import android.view.View;

final class CheckBoxToggleListener
  implements View.OnClickListener
{
  final WangRechargeActivity activity;

  CheckBoxToggleListener(WangRechargeActivity rechargeActivity)
  {
    this.activity = rechargeActivity;
  }

  @Override
  public final void onClick(View view) { if (this.activity.agreeCheckBox.isChecked()) {
      this.activity.confirmButton.setBackgroundResource(2130837583);
      return;
    }
    // Reached only when the checkbox is unchecked.
    this.activity.confirmButton.setBackgroundResource(2130837578);
  }
}
