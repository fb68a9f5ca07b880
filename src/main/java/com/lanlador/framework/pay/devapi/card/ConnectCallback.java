/*
 * A connection step that the messenger runs: execute asks the reader to connect over the
 * presenter's audio-jack DeviceInfo, reporting to a ReaderConnectListener. Any exception becomes a
 * reconnect prompt, and the method always returns true.
 */
package com.lanlador.framework.pay.devapi.card;

import com.lanlador.framework.pay.devapi.DeviceCallback;

final class ConnectCallback implements DeviceCallback {

    final CardReadPresenter presenter;

    ConnectCallback(CardReadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean execute() {
        try {
			presenter.cardReader.connect(
					presenter.deviceInfo,
                    new ReaderConnectListener(this));
        } catch (Exception e) {
			e.printStackTrace();
			presenter.messenger.sendMessage(presenter.messenger.textMessage(
					"刷卡器连接失败,请重新插入"));
			presenter.messenger.sendMessage(presenter.messenger.statusMessage(
					"刷卡器连接失败,请重新插入"));
		}
		return true;
	}
}
