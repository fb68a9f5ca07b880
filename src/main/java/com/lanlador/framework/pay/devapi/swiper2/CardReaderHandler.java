/*
 * Runs session steps on the handler's thread, chosen by message code. Codes 1 to 3 relay
 * connection text: 2 then reads device info and 3 retries the connection. Code 4 shows the
 * progress dialog, 6 and 7 start the query or verify task, and 8 routes the read card to a page by
 * session type. Codes without a case, such as 5, are ignored.
 */
package com.lanlador.framework.pay.devapi.swiper2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanlador.framework.pay.core.UiEnv;

final class CardReaderHandler extends Handler {

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            this.session.callback.sendMessage(this.session.callback
                    .textMessage(String.valueOf(msg.obj)));
            break;
        case 2:
            this.session.callback.sendMessage(this.session.callback
                    .textMessage(msg.obj + "连接成功"));
            // A connection is followed at once by a device-info read.
            this.session.getKsn();
            break;
        case 3:
            this.session.callback.sendMessage(this.session.callback
                    .textMessage(msg.obj + "连接失败"));
            // The dialog text changes only while it is showing; connectDevice then posts 4 again,
            // so each failure starts another attempt.
            if ((this.session.dialog != null)
                    && (this.session.dialog.isShowing())) {
                this.session.dialog.messageView.setText(msg.obj + "连接失败");
            }
            this.session.connectDevice();
            break;
        case 4:
            if (this.session.dialog != null) {
                this.session.dialog.show();
            }
            break;
        case 6:
            CardInfoQueryTask task = new CardInfoQueryTask(this.session,
                    this.session.activity,
                    "正在加载", "获取数据失败");
            task.execute(new String[0]);
            break;
        case 7:
            CardVerifyTask3 verifyTask = new CardVerifyTask3(this.session,
                    this.session.activity,
                    "正在加载", "获取数据失败");
            // The masked PAN is the only parameter, read by CardVerifyTask3 as params[0].
            verifyTask.execute(new String[]{this.session.cardInfo.getMaskedPan()});
            break;
        case 8:
            Bundle bundle;
            // Types 0 and 4 open page 37 with the card, price under the key "pric" and trade_no,
            // then finish.
            if ((this.session.type == 0) || (this.session.type == 4)) {
                bundle = new Bundle();
                bundle.putSerializable("cardinfo", this.session.cardInfo);
                bundle.putString("pric", this.session.price);
                bundle.putString("trade_no", this.session.tradeNo);
                UiEnv.getInstance().openPage(37, bundle);
                this.session.activity.finish();
            } else if (this.session.type == 1) {
                // Type 1 stays here and posts 6 so the profile query runs; other types not listed
                // do nothing.
                this.session.handler.sendEmptyMessage(6);
            } else if (this.session.type == 5) {
                bundle = new Bundle();
                bundle.putSerializable("cardinfo", this.session.cardInfo);
                bundle.putString("pric", this.session.price);
                bundle.putString("trade_no", this.session.tradeNo);
                // Type 5 sends the same bundle to page 85 and adds 37 under goAct.
                bundle.putInt("goAct", 37);
                UiEnv.getInstance().openPage(85, bundle);
                this.session.activity.finish();
            }
            break;
        default:
            break;
        }
    }

    CardReaderHandler(BbposCardSession session) {
        super();
        // Every case reads and drives this session.
        this.session = session;
    }

    final BbposCardSession session;



}
