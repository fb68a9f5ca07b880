/*
 * Shows the outcome of a balance query. It reads the card number and the amount from the
 * "cardnumber" and "money" extras that BalanceQueryTask puts in the bundle for page 42. Both the
 * back image and the next button simply close the screen.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.balancequery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.ui.ExActivity;

public class BalanceQueryResultActivity extends ExActivity implements View.OnClickListener {

    private TextView titleView;
    private ImageView backView;
    private LinearLayout nextLayout;
    private TextView cardNumberView, amountView;
    private String cardNumber;
    private float money;


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            this.finish();
        } else if (v.getId() == R.id.lin_next) {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balance_query_result_com_lanlador_framework_pay);
        backView = (ImageView) findViewById(R.id.img_back);
        backView.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getResources().getString(R.string.blanceresult_com_lanlador_framework_pay));
        cardNumberView = (TextView) findViewById(R.id.tv_cardnumber);
        amountView = (TextView) findViewById(R.id.tv_amount);
        nextLayout = (LinearLayout) findViewById(R.id.lin_next);
        nextLayout.setOnClickListener(this);
        Intent it = getIntent();
        cardNumber = it.getStringExtra("cardnumber");
        // With no "money" extra the amount is 0.
        money = it.getFloatExtra("money", 0);
        // The card number goes through FlightUtils.cutMiddle before display.
        cardNumberView.setText(FlightUtils.cutMiddle(cardNumber));
        // String.valueOf on the float adds no fixed decimals; for example 12.5f shows as "￥12.5"
        // and 100f as "￥100.0".
        amountView.setText("￥" + String.valueOf(money));
    }
}
