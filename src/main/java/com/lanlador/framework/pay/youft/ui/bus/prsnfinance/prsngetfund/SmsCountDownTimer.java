/*
 * Drives the countdown shown on an SMS-code button. A 61-second timer ticks every second and
 * writes the remaining count into the given TextView. When the shown count reaches 0, it restores
 * the button's tag 1, its escaped label and the first drawable. resetSendButton does the same
 * restore at once, for callers that replace a running timer.
 */
package com.lanlador.framework.pay.youft.ui.bus.prsnfinance.prsngetfund;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.youft.R;

final class SmsCountDownTimer
extends CountDownTimer {
    final ZhengxinVaildActivity activity;
    /**
     * Last computed count; it is 0 until the first tick.
     */
    long remainingSeconds = 0L;
    private TextView textView;

    public SmsCountDownTimer(ZhengxinVaildActivity zhengxinVaildActivity, TextView textView) {
        super(61000L, 1000L);
        this.activity = zhengxinVaildActivity;
        this.textView = textView;
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onTick(long l) {
        // The shown count runs two seconds behind the timer; at zero the button is reset
        this.remainingSeconds = l / 1000L - 2L;
        if (this.remainingSeconds >= 0L) {
            this.textView.setText("" + this.remainingSeconds);
            if (this.activity.countDownTimer != null && this.remainingSeconds == 0L) {
                this.activity.countDownTimer.cancel();
                this.textView.setTag(1);
                this.textView.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
                this.textView.setBackgroundResource(R.drawable.btn_get_password);
                return;
            }
        }
    }

    public final void resetSendButton() {
        this.activity.countDownTimer.cancel();
        this.textView.setTag(1);
        this.textView.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
        this.textView.setBackgroundResource(R.drawable.btn_get_password);
    }
}
