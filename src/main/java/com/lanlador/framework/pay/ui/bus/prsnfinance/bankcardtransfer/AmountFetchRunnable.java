/*
 * When run, reads BankcardTransferActivity's amount field and starts an AmountQueryTask with
 * loading and failure message resources, but only for text that parses as a number above zero; any
 * other text does nothing.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.bankcardtransfer;

import com.lanlador.framework.pay.commui.R;

final class AmountFetchRunnable implements Runnable
{

    final BankcardTransferActivity activity;

    AmountFetchRunnable(BankcardTransferActivity bankcardtransferactivity)
    {
        super();
        activity = bankcardtransferactivity;
    }

    @Override
    public final void run()
    {
        try
        {
            // The length check stops empty text from being parsed; "0" or "-3" parse but fail the
            // sign test, so neither starts a query.
            if (activity.amountEdit.getText().toString() != null
                    && activity.amountEdit.getText().toString().length() > 0
                    && Double.valueOf(activity.amountEdit.getText().toString()) > 0)
            {
                new AmountQueryTask(activity, activity, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay).execute();
            }
        }
        catch (NumberFormatException e)
        {
            // text such as "." is not a number yet; no query
        }
    }
}
