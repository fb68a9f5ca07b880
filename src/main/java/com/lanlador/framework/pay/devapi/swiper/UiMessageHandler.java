/*
 * Runs on the controller's Looper and turns numbered messages into UI actions. The messages come
 * from the worker threads, from connectDevice, and from the device dialog, which is given this
 * handler. The actions are relaying text, reacting to connection success or failure, showing the
 * device dialog, and starting the sign-in, payment and card verification tasks. Case 8 follows a
 * good card read and picks the next page from payType.
 */
package com.lanlador.framework.pay.devapi.swiper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanlador.framework.pay.core.PayConfig;
import com.lanlador.framework.pay.core.UiEnv;

final class UiMessageHandler extends Handler {
    final BluetoothPayController controller;

    UiMessageHandler(BluetoothPayController controller2) {
        super();
        controller = controller2;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // String.valueOf turns a null msg.obj into the text "null" instead of throwing.
                controller.callback.sendMessage(controller.callback.textMessage(String.valueOf(msg.obj)));
                return;
            case 2:
                // msg.obj holds the device name; after a successful connection, getKsn continues
                // the flow that openDevice began.
                controller.callback.sendMessage(controller.callback.textMessage(msg.obj + "连接成功"));
                controller.getKsn();
                return;
            case 3:
                controller.callback.sendMessage(controller.callback.textMessage(msg.obj + "连接失败"));
                // The dialog's status label is updated only while the dialog is showing.
                // connectDevice then posts message 4, which shows the dialog again.
                if (controller.progressDialog != null && controller.progressDialog.isShowing()) {
                    controller.progressDialog.statusText.setText(msg.obj + "连接失败");
                }
                controller.connectDevice();
                return;
            case 4:
                // After closeDevice has nulled the dialog, this message does nothing.
                if (controller.progressDialog != null) {
                    controller.progressDialog.show();
                }
                break;
            case 5: {
                // The sign-in and payment tasks take the controller, the activity and two fixed
                // strings, and they run with no arguments.
                QuerySignInTask signInTask = new QuerySignInTask(controller, controller.activity, "正在加载",
                        "获取数据失败");
                String[] signInArgs = new String[0];
                signInTask.execute(signInArgs);
                return;
            }
            case 6: {
                QueryPaymentTask paymentTask = new QueryPaymentTask(controller, controller.activity, "正在加载",
                        "获取数据失败");
                String[] paymentArgs = new String[0];
                paymentTask.execute(paymentArgs);
                return;
            }
            case 7: {
                VerifyCardTask verifyTask = new VerifyCardTask(controller, controller.activity, "正在加载",
                        "获取数据失败");
                // The masked PAN is the task's single argument, so cardInfo must already be set;
                // CardReadThread2 sets it before posting message 7.
                String[] verifyArgs = new String[]{controller.cardInfo.getMaskedPan()};
                verifyTask.execute(verifyArgs);
                return;
            }
            case 8: {
                // PayConfig.readerType / 10 is integer division, so counts 30 to 39 choose page 38 and
                // all others choose 37. Type 5 passes that choice as goAct and opens page 85. Type
                // 1 goes on to the payment query. Other types do nothing. The price goes under the
                // key "pric".
                if (controller.payType == 0 || controller.payType == 4) {
                    // Types 0 and 4 send the card, price and trade number straight to the chosen
                    // page and then close this screen.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("cardinfo", controller.cardInfo);
                    bundle.putString("pric", controller.price);
                    bundle.putString("trade_no", controller.tradeNo);
                    if (PayConfig.readerType / 10 == 3) {
                        UiEnv.getInstance().openPage(38, bundle);
                    } else {
                        UiEnv.getInstance().openPage(37, bundle);
                    }
                    controller.activity.finish();
                } else if (controller.payType == 1) {
                    // Type 1 posts message 6 to this handler, so the payment query starts on a
                    // later pass of the Looper rather than inside this call.
                    controller.handler.sendEmptyMessage(6);
                } else if (controller.payType == 5) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("cardinfo", controller.cardInfo);
                    bundle.putString("pric", controller.price);
                    bundle.putString("trade_no", controller.tradeNo);
                    if (PayConfig.readerType / 10 == 3) {
                        bundle.putInt("goAct", 38);
                    } else {
                        bundle.putInt("goAct", 37);
                    }
                    UiEnv.getInstance().openPage(85, bundle);
                    controller.activity.finish();
                }
            }
            break;
            default:
                break;
        }
    }
}
