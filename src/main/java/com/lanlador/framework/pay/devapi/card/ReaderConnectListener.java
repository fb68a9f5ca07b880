package com.lanlador.framework.pay.devapi.card;

import com.landicorp.comm.link.ConnectionListener;

final class ReaderConnectListener implements ConnectionListener {

    final ConnectCallback connectCallback;

    ReaderConnectListener(ConnectCallback connectCallback) {
        this.connectCallback = connectCallback;
    }

    /**
     * Once connected, the flow goes on to read the serial number through getKsn.
     */
    @Override
    public void onOpen() {
        connectCallback.presenter.getKsn();
    }

    /**
     * On failure only the reinsert message is shown; nothing retries from here.
     */
    @Override
    public void onClose() {
		connectCallback.presenter.messenger.sendMessage(connectCallback.presenter.messenger
				.textMessage("刷卡器连接失败,请重新插入"));
		connectCallback.presenter.messenger.sendMessage(connectCallback.presenter.messenger
                .statusMessage("刷卡器连接失败,请重新插入"));
    }
}
