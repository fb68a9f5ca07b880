package com.lanlador.framework.pay.devapi.card;

final class SerialNumberThread extends Thread {
    final CardReadPresenter presenter;

    SerialNumberThread(CardReadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // The flag keeps overlapping calls from querying the reader twice; an overlapping call
        // returns before the try, so the finally block clears it only for the call that set it.
        if (presenter.serialBusy) {
            return;
        }
        try {
            presenter.serialBusy = true;
            if (presenter.isConnected()) {
                presenter.cardReader.requestDeviceInfo(
                        new DeviceInfoCallback(this));
                presenter.serialBusy = false;
            } else {
                // When not connected, connectDevice runs first and its success path calls getKsn
                // again.
                presenter.connectDevice();
            }
        } catch (Exception e) {
            presenter.serialBusy = false;
            e.printStackTrace();
            presenter.messenger
                    .sendMessage(presenter.messenger
                            .statusMessage("获取序列号异常,请重新打开页面再试"));
            presenter.messenger
                    .sendMessage(presenter.messenger
                            .textMessage("获取序列号异常,请重新打开页面再试"));
        } finally {
            presenter.serialBusy = false;
        }
    }
}
