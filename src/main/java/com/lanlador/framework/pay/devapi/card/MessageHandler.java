/*
 * Runs the steps that touch the UI or start tasks on the presenter's Handler thread. Message 1
 * shows msg.obj as text, 5 and 6 start the sign-in and query tasks, and 9 shows the PIN dialog
 * when one exists. Message 8 leaves for a result page chosen by payType.
 */
package com.lanlador.framework.pay.devapi.card;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanlador.framework.pay.core.UiEnv;

final class MessageHandler extends Handler {

    final CardReadPresenter presenter;

    MessageHandler(CardReadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                presenter.messenger.sendMessage(presenter.messenger.textMessage(String
                        .valueOf(msg.obj)));
                break;
            case 5: {// 进入sign界面

                SignInTask mainTask = new SignInTask(
                        presenter, presenter.activity, "正在加载",
                        "获取数据失败");
                mainTask.execute(new String[0]);
                break;
            }
            case 6:// 进入查询页面
            {
                QueryTask mainTask = new QueryTask(
                        presenter, presenter.activity, "正在加载", "获取数据失败");
                mainTask.execute(new String[0]);
                break;
            }
            case 9:
                if (presenter.pinDialog != null) {
                    presenter.pinDialog.show();
                }
                break;
            case 8: {// 进入刷卡结果界面
                // Type 5 sends the card data, price and trade number with goAct 37 to page 85,
                // then finishes the activity.
                if (presenter.payType == 5) {
                    Bundle b = new Bundle();
                    b.putSerializable("cardinfo", presenter.cardInfo);
                    // The price travels under the key "pric" in both bundles, so the receiving
                    // pages must read that exact key.
                    b.putString("pric", presenter.price);
                    b.putString("trade_no", presenter.tradeNo);
                    b.putInt("goAct", 37);
                    UiEnv.getInstance().openPage(
                            85, b);
                    presenter.activity.finish();
                } else {
                    if ((presenter.payType == 0) || (presenter.payType == 4)) {
                        Bundle b = new Bundle();
                        b.putSerializable("cardinfo", presenter.cardInfo);
                        b.putString("pric", presenter.price);
                        b.putString("trade_no", presenter.tradeNo);
                        UiEnv.getInstance().openPage(
                                37, b);
                        presenter.activity.finish();
                    } else if (presenter.payType == 1) {
                        // Type 1 does not open a page here; message 6 starts QueryTask, and the
                        // activity stays open.
                        presenter.messageHandler.sendEmptyMessage(6);
                    }
                }
            }
            default:
                break;
        }
    }
}
