package com.lanlador.framework.pay.devapi.card;

import com.landicorp.comm.link.cq;

final class ReaderConnectListener implements cq {

    final ConnectCallback connectCallback;

    ReaderConnectListener(ConnectCallback connectCallback) {
        this.connectCallback = connectCallback;
    }

    /**
     * Once connected, the flow goes on to read the serial number through getKsn.
     */
    @Override
    public void a() {
        connectCallback.presenter.getKsn();
    }

    /**
     * On failure only the reinsert message is shown; nothing retries from here.
     */
    @Override
    public void b() {
		connectCallback.presenter.messenger.sendMessage(connectCallback.presenter.messenger
				.textMessage("刷卡器连接失败,请重新插入"));
		connectCallback.presenter.messenger.sendMessage(connectCallback.presenter.messenger
                .displayMessage("刷卡器连接失败,请重新插入"));
    }
}
