/*
 * Parses the bundled quick_bank.xml asset on a worker thread into a new list stored in AppEnv's
 * cacheItems. The ItemListLoader is given the activity, its handler and that list. The task itself
 * returns null and has no result callback.
 */
package com.lanlador.framework.pay.youft.ui.bus.prsnfinance.prsngetfund;

import android.os.AsyncTask;

import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.youft.parser.ItemListLoader;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

final class BankListLoadTask
extends AsyncTask {
    final QuickPrsnGetFundActivity activity;

    private BankListLoadTask(QuickPrsnGetFundActivity quickPrsnGetFundActivity) {
        super();
        this.activity = quickPrsnGetFundActivity;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    BankListLoadTask(QuickPrsnGetFundActivity quickPrsnGetFundActivity, byte by) {
        this(quickPrsnGetFundActivity);
    }

    private Void loadBankList() {
        // The shared list is replaced before parsing starts, so entries from an earlier load are
        // gone even if this parse fails.
        AppEnv.getInstance().cacheItems = new ArrayList<>();
        ItemListLoader itemListLoader = new ItemListLoader(this.activity, this.activity.handler, AppEnv.getInstance().cacheItems);
        try {
            itemListLoader.parseAsset("quick_bank.xml");
            return null;
        }
        catch (ParserConfigurationException e) {
            // Parser, SAX and I/O errors are only printed, and the task still ends normally with
            // null.
            e.printStackTrace();
            return null;
        }
        catch (SAXException e) {
            e.printStackTrace();
            return null;
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return this.loadBankList();
    }
}
