package com.lanlador.framework.pay.devapi.card;

import android.util.Log;

import com.landicorp.comm.link.CheckCardType;

/**
 * Waits for a magnetic stripe or chip card on a worker thread.
 */
final class CardSearchThread extends Thread {
    final CardReadPresenter presenter;

    CardSearchThread(CardReadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // Same guard as SerialNumberThread: an overlapping search returns at once, before the
        // try, so finally clears the flag only for the search that set it.
        if (presenter.cardSearching) {
            return;
        }
        try {
            presenter.cardSearching = true;
            if (presenter.isConnected()) {
                if (presenter.payType == 3) {
                    presenter.messenger
                            .sendMessage(presenter.messenger
                                    .statusMessage("请刷磁条卡或插入芯片卡..."));
                    presenter.messenger
                            .sendMessage(presenter.messenger
                                    .stateMessage(2));
                } else {
                    presenter.messenger
                            .sendMessage(presenter.messenger
                                    .statusMessage("请刷磁条卡或插入芯片卡..."));
                    presenter.messenger
                            .sendMessage(presenter.messenger
                                    .stateMessage(2));
                }
                Log.i("LiandiM15Service", "card searching");
                // The price goes to the reader along with the prompt, as 12 digits of cents like
                // the chip start in WaitingCardCallback (types without a price send zeros); the
                // result arrives in WaitingCardCallback.
                presenter.cardReader.waitForCard(CheckCardType.MAGNETIC_IC_CARD,
                        presenter.payType == 0 ? String.format("%012d",
                                Math.round(Double.valueOf(presenter.price).doubleValue() * 100))
                                : "000000000000", "请刷卡", new WaitingCardCallback(
                                this));
                presenter.cardSearching = false;
            } else {
                // After a reconnect the search resumes through getKsn and DeviceInfoCallback,
                // which calls searchCard only in mode 2 with a matching session.
                presenter.connectDevice();
            }
        } catch (Exception e) {
            presenter.cardSearching = false;
            e.printStackTrace();
            presenter.messenger
                    .sendMessage(presenter.messenger
                            .statusMessage("读卡异常,请重新打开页面再试"));
            presenter.messenger
                    .sendMessage(presenter.messenger
                            .textMessage("读卡异常,请重新打开页面再试"));
        } finally {
            presenter.cardSearching = false;
        }
    }
}
