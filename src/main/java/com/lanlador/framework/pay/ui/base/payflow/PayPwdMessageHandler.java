/*
 * Handles message 256 from the password-confirm screen. It checks that a six-character password
 * was typed and hides the custom keyboard if it is showing. It then builds an encrypted PIN block
 * into the card info and opens page 37 with the card info, price and trade number. It shares the
 * animPending flag with PayPwdTouchListener: the listener sets the flag when it shows the
 * keyboard, and this handler clears it when it hides the keyboard.
 */
package com.lanlador.framework.pay.ui.base.payflow;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanlador.framework.pay.core.PinBlockUtils;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.util.AnimationHelper;

final class PayPwdMessageHandler extends Handler {

	final PayOrderPwdConfirmActivity payPwdActivity;

	PayPwdMessageHandler(PayOrderPwdConfirmActivity payPwdActivity) {

		this.payPwdActivity = payPwdActivity;

	}

	@Override
	public final void handleMessage(Message message) {

		try {

			switch (message.what) {

			case 256:

				// A blank entry, or any length other than six, shows a prompt instead. For example
				// "12345" fails. The length is checked on the untrimmed text.
				if ((this.payPwdActivity.passwordEdit.getText().toString()
						.trim().equals(""))
						|| (this.payPwdActivity.passwordEdit.getText()
								.toString().length() != 6)) {

				 UiEnv.getInstance().showMessage(this.payPwdActivity,
						 "请正确输入密码");

				} else {

					if (this.payPwdActivity.animPending) {

						this.payPwdActivity.keyboardView
								.startAnimation(AnimationHelper
										.hideAnimation(
												this.payPwdActivity.animHelper));
						// Clearing the flag lets the next touch on the field show the keyboard
						// again.
						this.payPwdActivity.animPending = false;

					}

					Bundle bundle = new Bundle();
					// The PIN block is built from the masked PAN, the trimmed password and the
					// first 16 characters of the encrypted working key. A key shorter than 16
					// characters throws, and the catch below logs it.
					this.payPwdActivity.cardInfo.setEncPin(PinBlockUtils
							.buildPinBlock(this.payPwdActivity.cardInfo
									.getMaskedPan(),
									this.payPwdActivity.passwordEdit.getText()
											.toString().trim(),
									this.payPwdActivity.cardInfo
											.getEncWorkingKey().substring(0, 16)));
					bundle.putSerializable("cardinfo",
							this.payPwdActivity.cardInfo);
					bundle.putString("pric", this.payPwdActivity.price);
					bundle.putString("trade_no", this.payPwdActivity.tradeNo);
					UiEnv.getInstance().openPage(37, bundle);

				}

				break;

			default:
				break;

			}

		} catch (Exception e) {

			e.printStackTrace();

			Log.e("PayOrderPwdConfirmActivity", e.toString());

		}

		// Every message still reaches the base Handler, including after a caught exception.
		super.handleMessage(message);

	}
}
