/*
 * Shows the saved credit cards and returns the tapped one to the caller. onCreate reads the
 * optional current card from the "xyk" extra, attaches an empty adapter and starts
 * BankcardLoadTask. That task fills bankcards and the adapter and marks the current card.
 * BankcardItemClickListener then reads bankcards by position and finishes, passing the reused
 * launching intent back as the result.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.repaycredit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlador.framework.pay.model.CardInfo;
import com.lanlador.framework.pay.adapter.BankCardAdapter;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.storage.SqlitePayStore;
import com.lanlador.framework.pay.ui.ExActivity;

import java.util.List;

/**
 * 信用卡列表界面
 */
public class RepayCreditBankcardListActivity extends ExActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleView;
    private ListView cardListView;
    BankCardAdapter adapter;
    /**
     * Null when the screen is opened without an "xyk" extra; then no entry is marked.
     */
    CardInfo selectedCard;
    /**
     * The launching intent, reused as the result, so the picked card overwrites its "xyk" extra.
     */
    Intent intent;
    SqlitePayStore cardController;
    /**
     * Null until the load task delivers a list; items are looked up in it by list position.
     */
    List bankcards;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_back) {
            finish();
        }
    }

    @Override// 信用卡列表
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.common_getfund_bankcard_list_com_lanlador_framework_pay);
        cardController = new SqlitePayStore(this);
        backButton = ((ImageView) findViewById(R.id.img_back));
        backButton.setOnClickListener(this);
        titleView = ((TextView) findViewById(R.id.tv_title));
        titleView.setText(getResources().getString(R.string.cyxyk_com_lanlador_framework_pay));
        cardListView = ((ListView) findViewById(R.id.list_zzhk));
        cardListView.setOnItemClickListener(new BankcardItemClickListener(this));
        intent = getIntent();
        Bundle extras = intent.getExtras();
        if(extras != null && extras.containsKey("xyk")){
        selectedCard = ((CardInfo)extras.getSerializable("xyk"));
        }
         adapter = new BankCardAdapter(this);
        cardListView.setAdapter(adapter);
        RepayCreditBankcardListActivity activity = this;
        new BankcardLoadTask(this, activity, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay).execute();
    }
}
