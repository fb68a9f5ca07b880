/*
 * Receives the outcome of the card wait started by CardSearchThread. A failure shows the retry
 * prompt and searches again. A magnetic card asks the reader for PIN parameters with a
 * PanCallback, and a chip card starts the chip flow with trade parameters built from payType, with
 * results reaching PbocCallback and PbocStartCallback. Any other card type closes the screen.
 */
package com.lanlador.framework.pay.devapi.card;

import android.util.Log;

import com.lanlador.framework.util.DateUtils;
import com.landicorp.comm.link.CardType;
import com.landicorp.comm.link.DataCallback;
import com.landicorp.comm.link.emv.CardResponse;
import com.landicorp.comm.link.emv.EmvTradeParams;

import java.util.Date;

final class WaitingCardCallback implements DataCallback {
    final CardSearchThread cardThread;

    WaitingCardCallback(CardSearchThread cardThread) {
        this.cardThread = cardThread;
    }

    @Override
    public void onFailure(int errCode, String errDesc) {
        new StringBuilder("waitingCard-onError,errCode:").append(errCode)
                .append(",errDesc:").append(errDesc);
        cardThread.presenter.messenger
                .sendMessage(cardThread.presenter.messenger
                        .statusMessage("刷卡失败,请重新刷卡"));
        cardThread.presenter.messenger
                .sendMessage(cardThread.presenter.messenger.textMessage("刷卡失败,请重新刷卡"));
        // The flag is cleared before searchCard because the new CardSearchThread returns at once
        // while cardSearching is still true.
        cardThread.presenter.cardSearching = false;
        cardThread.presenter.searchCard();
    }

    @Override
    public void onData(CardType cardType) {

        new StringBuilder("waitingCard-onWaitingCardSucc,cardType:")
                .append(cardType.name());
        if (cardType == CardType.MAGNETIC_CARD) {
            // The card type is recorded before the reader call, since validCardData later reads
            // cardType.name() and fails on null.
            cardThread.presenter.cardType = cardType;
            cardThread.presenter.cardReader.sendPinParams(new CardResponse(),
                    new PanCallback(this));
        } else if (cardType == CardType.IC_CARD) {
            cardThread.presenter.cardType = cardType;
            EmvTradeParams msg = new EmvTradeParams();
            // By type: 3 sends transaction type 0 and 1 sends 48, both with a zero amount, while 0
            // sends the price. Types 4 and 5 set neither field here.
            if (cardThread.presenter.payType == 3) {
                msg.setTransactionType((byte) 0);
                msg.setAmount("000000000000");
            } else if (cardThread.presenter.payType == 1) {
                msg.setTransactionType((byte) 48);
                msg.setAmount("000000000000");
            } else if (cardThread.presenter.payType == 0) {
                msg.setTransactionType((byte) 0);
                // Amount in cents, padded to 12 digits: price "12.50" gives 1250 and then
                // "000000001250". price must parse as a double, and any fraction of a cent is
                // rounded to the nearest cent.
                msg.setAmount(String.format(
                        "%012d",
                        (int) Math.round(Double
                                .valueOf(cardThread.presenter.price)
                                .doubleValue() * 100)));
            }
            // The other amount is always zero. Date and time come from the same Date, so both
            // describe one moment.
            msg.setOtherAmount("000000000000");
            Date d = new Date();
            msg.setDate(DateUtils.formatDate(d));
            msg.setTime(DateUtils.formatTime(d));
            msg.setP2Bit1(false);
            msg.setP2Bit2(false);
            msg.setP2Bit0(false);
            msg.setTagFF49(true);
            cardThread.presenter.cardReader.startPboc(msg, new PbocCallback(this),
                    new PbocStartCallback(this));
        } else {
            // A card type that is neither magnetic nor chip ends the screen instead of searching
            // again.
            cardThread.presenter.messenger.sendMessage(cardThread.presenter.messenger
                            .textMessage("错误的银行卡类型"));
            Log.w("LiandiM15Service", "invaild logic");
            cardThread.presenter.activity.finish();
        }
    }
}
