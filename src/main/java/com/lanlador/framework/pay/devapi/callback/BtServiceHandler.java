/*
 * Runs the service's follow-up steps on the thread whose Looper it was created on. onCardRead and
 * SerialNumberThread post codes here. Codes 1 to 3 report text from message.obj; 2 then reads the
 * serial, and 3 updates the dialog and searches again. Code 4 shows the scan dialog, 5, 6 and 7
 * start SignInTask, QueryTask and VerifyCardTask, and 8 calls openPayPage.
 */
package com.lanlador.framework.pay.devapi.callback;

import android.os.Handler;
import android.os.Message;

final class BtServiceHandler extends Handler {
    final BtDfbService service;

    BtServiceHandler(final BtDfbService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(final Message message) {
        switch (message.what) {
            case 1: {
                this.service.messenger.sendMessage(this.service.messenger.textMessage(String.valueOf(message.obj)));
                break;
            }
            case 2: {
                this.service.messenger.sendMessage(this.service.messenger.textMessage(message.obj + "连接成功"));
                this.service.getKsn();
                break;
            }
            case 3: {
                this.service.messenger.sendMessage(this.service.messenger.textMessage(message.obj + "连接失败"));
                // The status text is set only while the dialog is showing; connectDevice then
                // posts message 4 to show it again.
                if (this.service.scanDialog != null && this.service.scanDialog.isShowing()) {
                    this.service.scanDialog.statusText.setText(message.obj + "连接失败");
                }
                this.service.connectDevice();
                break;
            }
            case 4: {
                if (this.service.scanDialog != null) {
                    this.service.scanDialog.show();
                    break;
                }
                break;
            }
            case 5: {
                new SignInTask(this.service, this.service.activity, "正在加载", "获取数据失败").execute(new String[0]);
                break;
            }
            case 6: {
                new QueryTask(this.service, this.service.activity, "正在加载", "获取数据失败").execute(new String[0]);
                break;
            }
            case 7: {
                new VerifyCardTask(this.service, this.service.activity, "正在加载", "获取数据失败")
                        .execute(new String[]{this.service.cardInfo.getMaskedPan()});
                break;
            }
            case 8: {
                BtDfbService.openPayPage(this.service);
                break;
            }
            default:
                break;
        }
    }
}
