/*
 * Handles result messages for the controller on the looper it was created on. 0x101 carries device
 * info from getKsn: mode 1 opens binding page 5 with the terminal id and closes, while mode 2
 * checks the reader against the session before calling searchCard. 0x103 carries the sign-in
 * outcome from signDevTpk and starts readCard. 0x105 carries the card read by searchCard and
 * returns the card number to the calling activity, or retries when it is empty.
 */
package com.lanlador.framework.pay.devapi.bluetooth;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.EncryptedCardData;
import com.galvevik.sdk.core.device.card.CardResponse;

final class ResultHandler extends Handler {
    final BluetoothPayController owner;

    ResultHandler(BluetoothPayController bluetoothPayController) {
        super();
        this.owner = bluetoothPayController;
    }

    @Override
    public final void handleMessage(Message msg) {

        switch (msg.what) {
            //设备信息
            case 0x101:

                //如果编号为空
                if((owner.posId==null)||(owner.posId.equals(""))) {

                    //使用默认设备号
                    owner.posId = "4056465121654665";
                }

                if(owner.mode ==1) {
                        Bundle arguments = new Bundle();

                        //设备编号
                        arguments.putString("posid", owner.posId);
                        arguments.putInt("fromAct", owner.fromAct);

                        //打开绑定页面
                        UiEnv.getInstance().openPage(5, arguments);

                        // closeDevice errors are ignored so the activity still finishes.
                        try {
                            owner.closeDevice();
                        } catch (Exception e) {
                        }

                        owner.activity.finish();
                }
                else if(owner.mode ==2){

                    //与绑定的刷卡器比对
                    if (AppEnv.getInstance().session != null
                            && AppEnv.getInstance().session.getPosId().equals((String) msg.obj)) {
                        owner.searchCard();
                    } else {
                        owner.messenger.sendMessage(owner.messenger.textMessage("此刷卡器与绑定的不一致,请更换刷卡器"));
                        owner.messenger.sendMessage(owner.messenger.statusMessage("此刷卡器与绑定的不一致,请更换刷卡器"));
                    }
                }
                break;

            //签到消息
            case 0x103:
                String d = (String)msg.obj;
                Log.e("XgdPosBtDfbService",d);
                // Only the text "false" counts as failure; any other value continues as success.
                if(d.equals("false")){

                    owner.messenger.sendMessage(owner.messenger.textMessage("签到失败,请稍后再试"));
                    owner.messenger.sendMessage(owner.messenger.statusMessage("签到失败,请稍后再试"));
                    owner.activity.finish();
                    break;
                }
                    owner.messenger.sendMessage(owner.messenger.textMessage("签到成功,请刷卡"));
                    owner.messenger.sendMessage(owner.messenger.statusMessage("签到成功,请刷卡"));
                owner.messenger.sendMessage(owner.messenger.stateMessage(4));
                // payType 1 reads with amount 0 and payType 0 with price parsed by Double.valueOf,
                // so "12.50" becomes 12.5; a non-numeric price throws NumberFormatException. Other
                // pay types read no card here.
                if (owner.payType ==1) {

                    owner.readCard(Double.valueOf(0.0));

                }else if(owner.payType==0){

                    owner.readCard(Double.valueOf(owner.price));

                }

                break;

            case 0x105:
                        // The object must be the CardResponse posted by searchCard.
                        String check = ((CardResponse)msg.obj).getCardNumber();
                        owner.cardInfo = new EncryptedCardData();
                        owner.cardInfo.setMaskedPan(check);
                        owner.messenger.sendMessage(owner.messenger.textMessage("卡号 : "+check));

                //如果卡号不为空
                if(!(owner.cardInfo.getMaskedPan()==null)&&!(owner.cardInfo.getMaskedPan().equals(""))){

                        Intent intent2 = owner.activity.getIntent();
                        intent2.putExtra("cardinfo", owner.cardInfo);
                        // The card data goes back to the calling activity in the intent extra
                        // "cardinfo" with result code 0x111.
                        owner.activity.setResult(0x111, intent2);


                        owner.activity.finish();

                }else{

                    // An empty number restarts the search, then the retry prompt and state 2 are
                    // sent.
                    owner.searchCard();
                    owner.messenger.sendMessage(owner.messenger.textMessage("刷卡失败,请重新刷卡"));
                    owner.messenger.sendMessage(owner.messenger.statusMessage("刷卡失败,请重新刷卡"));
                    owner.messenger.sendMessage(owner.messenger.stateMessage(2));
                }

                break;
        }
    }
}
