/*
 * Runs the card query in the background through LoadingTask and routes the answer to a page.
 * doQueryCardInfo asks the shared gateway with the controller's cardInfo, and onResult picks a
 * page from the returned AmountInfo. StatusHandler case 5 starts it for payType 1.
 */
package com.lanlador.framework.pay.devapi.bluetooth;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.core.PayConfig;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.AmountInfo;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class CardQueryTask extends LoadingTask {

    final BluetoothPayController owner;

    public CardQueryTask(BluetoothPayController bluetoothPayController,
                         Activity activity, String loadMsg, String errorMsg) {
        super(activity, loadMsg, errorMsg);
        owner = bluetoothPayController;
    }

    @Override
    public final Object doInBackground(Object... params) {

        return doQueryCardInfo();
    }


    @Override
    public final void onResult(Object paramObject) {

        AmountInfo tempL =( AmountInfo) paramObject;
        // A null result, from either caught exception, is reported the same as code -1, as a
        // network failure.
        if((tempL==null)||tempL.code==-1){
            owner.messenger.sendMessage(owner.messenger.textMessage("获取数据失败,请检查网络设置"));
            owner.activity.finish();

        }
        else if(tempL.isSuccess()||tempL.msg.equals("成功")){
            Bundle arguments = new Bundle();
            arguments.putFloat("money", tempL.getAmount());

            arguments.putString("cardnumber", owner.cardInfo.getMaskedPan().toString());
            UiEnv.getInstance()
                    .openPage(42, arguments);

            owner.activity.finish();

        }else {
            // Code 29 opens page 1 and leaves this activity open with a reopen prompt.
            if(tempL.code==29){

                UiEnv.getInstance()
                        .openPage(1,null);

                owner.messenger.sendMessage(owner.messenger.statusMessage("请重新打开本页面再试"));

            }else{
                Bundle arguments = new Bundle();
                arguments.putString("suceessdetail","查询失败");
                // The detail reads "[code]msg", so code 12 with message "x" shows "[12]x".
                arguments.putString("detail","["+tempL.code+"]"+tempL.msg);
                arguments.putBoolean("SORF",false);
                PayConfig.failureResultPage = true;
                UiEnv.getInstance().openPage(39, arguments);
                owner.activity.finish();
            }

        }

    }

    /**
     * 读取卡的余额,账户信息(查询)
     *
     * @return 查询结果, 失败时为null
     */
    private AmountInfo doQueryCardInfo() {
        try {
            return owner.payInfo.createProfileResult(owner.cardInfo);
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        } catch (PayException ex) {
            ex.printStackTrace();
            return null;
        }
    }

}
