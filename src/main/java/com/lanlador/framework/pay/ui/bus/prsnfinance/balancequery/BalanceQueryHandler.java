/*
 * Lets a message with what == 256 start the balance query using the same steps as the next button.
 * It checks for a card, checks the 6-character PIN, hides the keyboard (also calling
 * keyboardHelper.hideKeyboard), then runs BalanceQueryTask.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.balancequery;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.util.AnimationHelper;

final class BalanceQueryHandler extends Handler {
    
    final   BalanceQueryActivity activity;
    
    BalanceQueryHandler(BalanceQueryActivity activity) {
        this.activity = activity;
    }
    
    @SuppressWarnings("rawtypes")
    @Override
    public final void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                // Any other message value skips the switch and goes straight to
                // super.handleMessage.
                case 256:
                    if ((this.activity.cardInfo == null)) {
                        UiEnv.getInstance().showMessage(this.activity,"请刷卡取号", new Object[]{""});
                        return;
                    }
                    if (this.activity.passwordField.getText().toString().trim().equals("") || this.activity.passwordField.getText().toString().length() != 6) {
                    	UiEnv.getInstance().showMessage(this.activity,"请输入正确的密码", new Object[]{""});
                        // A bad PIN breaks out of the switch, so super.handleMessage still runs. A
                        // missing card returns early and skips it.
                        break;
                    }
                    if (this.activity.keyboardShown) {
                        this.activity.keyboard.startAnimation(AnimationHelper.hideAnimation(this.activity.keyboardAnimator));
                        this.activity.keyboardShown = false;
                        this.activity.keyboardHelper.hideKeyboard();
                    }
                    
                    //校验交易密码
                    BalanceQueryTask asyncTask = new BalanceQueryTask(
                    		this.activity);
                    asyncTask.execute(new String[]{this.activity.passwordField.getText().toString().trim()});
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("BalanceQueryActivity", e.toString());
        }
        super.handleMessage(msg);
    }
}
