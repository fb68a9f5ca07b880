/*
 * Handles connection and flow status for the controller. Case 1 shows its object as text. Case 2
 * marks the reader connected and fetches device info through getKsn. Case 3 marks it disconnected,
 * shows the failure in the open picker and calls connectDevice again. Case 7 shows the picker.
 * Case 6 opens the payment page for payType 0 or posts 5 for payType 1, and case 5 starts
 * CardQueryTask.
 */
package com.lanlador.framework.pay.devapi.bluetooth;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanlador.framework.pay.core.UiEnv;

/**
 * 状态处理句柄
 */

final class StatusHandler extends Handler {
    final BluetoothPayController owner;

    StatusHandler(BluetoothPayController bluetoothPayController) {
        super();
        this.owner = bluetoothPayController;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {

            case 1:
                owner.messenger.sendMessage(owner.messenger.textMessage(String.valueOf(msg.obj)));
                break;
            case 2:

                //设置设备连接的状态
                owner.connected = true;
                owner.messenger.sendMessage(owner.messenger.textMessage(msg.obj+"连接成功"));

                //获取编号
                owner.getKsn();

                break;
            case 3:
                //设置设备为未连接
                owner.connected = false;
                owner.messenger.sendMessage(owner. messenger.textMessage(msg.obj+"连接失败"));

                if(owner.pickerDialog!=null&&owner.pickerDialog.isShowing()){
                    owner.pickerDialog.statusText.setText(msg.obj+"连接失败");
                }
                //开启搜索
                owner.connectDevice();
                break;

            case 7:

                //弹出设备列表
                if(owner.pickerDialog!=null){
                    owner.pickerDialog.show();
                }

                break;

            case 6:

                if (owner.payType==0) {
                    Bundle arguments = new Bundle();
                    arguments.putSerializable("cardinfo",owner.cardInfo);
                    arguments.putString("pric",owner.price);
                    arguments.putString("trade_no",owner.tradeNo);

                    // For payType 0, page 37 gets the card data, price and trade number, and this
                    // activity closes.
                    UiEnv.getInstance().openPage(37,arguments);

                    owner.activity.finish();
                }
                else if(owner.payType==1){
                    // payType 1 goes through this same handler, where message 5 runs the card
                    // query; other pay types do nothing.
                    owner.statusHandler.sendEmptyMessage(5);
                }

                break;

            case 5:
            {
                CardQueryTask cardQueryTask = new CardQueryTask(
                        owner,
                        owner.activity,
                        "正在加载",
                        "获取数据失败"
                );
                cardQueryTask.execute();
            }
                    break;
            
            default:
                    break;
        }
    }
}
