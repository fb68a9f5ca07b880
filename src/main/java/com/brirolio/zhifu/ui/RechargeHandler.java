/*
 * Handles messages posted to the recharge screen's handler; exceptions while dispatching are
 * printed, not thrown, and each message is then passed to the base Handler.
 */
package com.brirolio.zhifu.ui;

import android.os.Handler;
import android.os.Message;

final class RechargeHandler extends Handler{
    final WangRechargeActivity activity;

    RechargeHandler(WangRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try{
            switch(msg.what){

            }
        }catch(Exception e){
            e.printStackTrace();
        }
        super.handleMessage(msg);
    }
}
