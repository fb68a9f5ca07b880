/*
 * Turns numbered messages into actions on the host swiper. The actions are showing text, reacting
 * to connection results, showing the progress dialog, starting the balance or card-verify task, or
 * moving to the next page. Codes not listed, such as 5, are ignored.
 */
package com.lanlador.framework.pay.devapi.swiper2;

import android.os.Handler;
import android.os.Message;

final class SwiperHandler extends Handler {

    SwiperHandler(BbposEmvSwiper bbposemvswiper) {
        host = bbposemvswiper;
    }


    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        case 1:
            host.messenger.sendMessage(host.messenger.textMessage(String.valueOf(message.obj)));
            break;

        case 2:
            host.messenger.sendMessage(host.messenger.textMessage((new StringBuilder()).append(message.obj).append("连接成功").toString()));
            // A successful connection goes straight on to reading the device's KSN.
            host.getKsn();
            break;

        case 3:
            host.messenger.sendMessage(host.messenger.textMessage((new StringBuilder()).append(message.obj).append("连接失败").toString()));
            if (host.progressDialog != null && host.progressDialog.isShowing()) {
                // The dialog text is updated only while the dialog is showing; a new connection
                // attempt starts either way.
                host.progressDialog.messageView.setText((new StringBuilder()).append(message.obj).append("连接失败").toString());
            }
            host.connectDevice();
            break;

        case 4:
            if (host.progressDialog != null) {
                host.progressDialog.show();
            }
            break;

        case 6:
            (new BalanceQueryTask(host, host.activity, "正在加载", "获取数据失败")).execute(new String[0]);
            break;

        case 7:
            (new CardVerifyTask2(host, host.activity, "正在加载", "获取数据失败")).execute(new String[] {
                host.cardInfo.getMaskedPan()
            });
            break;

        case 8:
            host.gotoNextPage();
            break;
        }
    }

    final BbposEmvSwiper host;
}
