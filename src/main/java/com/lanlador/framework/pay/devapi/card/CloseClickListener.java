/*
 * Cancel-button handler for the PIN dialog; a click finishes the presenter's whole activity.
 */
package com.lanlador.framework.pay.devapi.card;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    final CardReadPresenter presenter;

    CloseClickListener(CardReadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.activity.finish();
    }
}
