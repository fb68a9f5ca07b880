/*
 * Shows a transfer for confirmation. onCreate reads a BankCardInfo from the "cardinfo" extra and
 * an "allmoney" string, fills the payee name, card number, ID card and amount views, and wires the
 * back and pay controls. Tapping pay starts a TransferOrderTask with this activity and a zero
 * byte; back closes the screen.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.bankcardtransfer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.model.BankCardInfo;
import com.lanlador.framework.pay.ui.ExActivity;

public class BankcardTransferOrderActivity extends ExActivity implements
        View.OnClickListener{


    Context context;
   private TextView  titleView;
	private ImageView  backButton;

    private LinearLayout payButton;


    /**
     * Because this is static, every instance of this class shares one dialog reference.
     */
    static ProgressDialog progressDialog;

    Bundle extras ;
    BankCardInfo cardInfo ;
    private TextView cardNumberView, payMoneyView, idCardView, cardNameView;
    PayGateway helper;

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.lin_shuakapay) {                    // 刷卡支付
            new TransferOrderTask(this, (byte) 0).execute();
        } else if(view.getId()==R.id.img_back){
        	finish();
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bankcard_transfer_order_com_lanlador_framework_pay);
		backButton=(ImageView) findViewById(R.id.img_back);
		backButton.setOnClickListener(this);
		titleView=(TextView) findViewById(R.id.tv_title);
		titleView.setText(getResources().getString(R.string.hkxq_com_lanlador_framework_pay));
		 cardNumberView = (TextView) findViewById(R.id.tv_cardnumber);
		 payMoneyView = (TextView) findViewById(R.id.tv_paymoney);
		 idCardView = (TextView) findViewById(R.id.tv_idcard);
		 cardNameView = (TextView) findViewById(R.id.tv_cardname);
		payButton=(LinearLayout) findViewById(R.id.lin_shuakapay);
		payButton.setOnClickListener(this);

		Intent intent = getIntent();
		// If the extra is absent, cardInfo stays null and every detail view keeps its layout text.
		cardInfo = (BankCardInfo) intent.getSerializableExtra("cardinfo");
		extras = intent.getExtras();

		if (cardInfo != null) {
			// When cardInfo is present, its payee name and card number must be non-null, since
			// toString() is called on each.
			cardNameView.setText(cardInfo.getShoukname().toString());
			cardNumberView.setText(cardInfo.getCardNumber().toString());

			// extras cannot be null here because cardInfo was read from it. For example, "10.50"
			// is shown as "￥10.50"; without the key, the amount view is left as it was.
			if (extras.containsKey("allmoney"))
				payMoneyView.setText("￥" + extras.getString("allmoney"));
			idCardView.setText(cardInfo.getIdCard());
		}
		context = this;
	}


}
