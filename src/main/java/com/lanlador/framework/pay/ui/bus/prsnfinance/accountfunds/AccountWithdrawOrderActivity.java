/*
 * Confirmation screen for a withdrawal: reads account details, amount, trade number and fee from
 * the launching intent's extras and shows the total, the fee and the amount that will arrive. The
 * arriving amount is the total rounded half-up to two decimals minus the fee, rounded again; for
 * money "100" and charger "2.5" it shows ￥100.00, ￥2.5 and ￥97.50. The password field and tradeNo
 * serve WithdrawSubmitClickListener2, the back button CloseClickListener.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.accountfunds;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.model.AccountDetail;
import com.lanlador.framework.pay.ui.ExActivity;

import java.math.BigDecimal;

/**
 * 
 * @Description:提现二级确认页面
 * 
 */
public class AccountWithdrawOrderActivity extends ExActivity {

	private ImageView btnBack;
	private TextView tvCard;
	private TextView tvPrice;
	private TextView btnSubmit;
	EditText edPassword;
	private Context context;
	private boolean enabled = true;
	private TextView tvPrice2;// 总金额
	private TextView tv_shouxufei;// 手续费
	private TextView tv_dzmoney;// 到账金额

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_withdraw_order_com_lanlador_framework_pay);

		context = this;

		// title
		((TextView) findViewById(R.id.tv_title)).setText("确认提现");

		btnBack = (ImageView) findViewById(R.id.img_back);
		tvCard = (TextView) findViewById(R.id.tvCard);
		tvPrice2 = (TextView) findViewById(R.id.tvPrice2);
		tvPrice = (TextView) findViewById(R.id.tvPrice);

		edPassword = (EditText) findViewById(R.id.edPassword);
		btnSubmit = (TextView) findViewById(R.id.btnSubmit);
		tv_shouxufei = (TextView) findViewById(R.id.tv_shouxufei);
		tv_dzmoney = (TextView) findViewById(R.id.tv_dzmoney);

		btnSubmit.setOnClickListener(new WithdrawSubmitClickListener2(this));

		btnBack.setOnClickListener(new CloseClickListener(this));

		// The intent must carry extras, and money and charger must be decimal strings, since both
		// go straight into BigDecimal constructors below.
		Bundle b = this.getIntent().getExtras();
		if (b.containsKey("cardinfo")) {
			this.memberInfo = (AccountDetail) b.getSerializable("cardinfo");
		}
		if (b.containsKey("money")) {
			this.money = b.getString("money");
		}

		if (b.containsKey("trade_no")) {
			this.tradeNo = b.getString("trade_no");
		}

		if (b.containsKey("charger")) {
			this.charger = b.getString("charger");
		}

		BigDecimal b1 = new BigDecimal(money);// 提现总额
		// Rounding comes before the subtraction, so a total of "10.005" becomes 10.01 and the
		// arriving amount is computed from 10.01.
		b1 = b1.setScale(2, BigDecimal.ROUND_HALF_UP);

		BigDecimal b2 = new BigDecimal(charger);// 手续费

		BigDecimal b3 = b1.subtract(b2);

		// tv_dzmoney
		b3 = b3.setScale(2, BigDecimal.ROUND_HALF_UP);

		tvPrice2.setText("￥" + b1);
		// The fee is shown as passed in, without the two-decimal rounding given to the other two
		// amounts.
		tv_shouxufei.setText("￥" + charger);
		tv_dzmoney.setText("￥" + b3);

		if (this.memberInfo != null) {

			// Balance, card holder and the card number passed through FlightUtils.cutMiddle are
			// shown only when the cardinfo extra was supplied.
			tvPrice.setText("￥" + this.memberInfo.getToCashAmount());
			String card = this.memberInfo.getCardHolder() + " ";
			card += FlightUtils
					.cutMiddle(this.memberInfo.getCardNo());
			tvCard.setText(card);
		}
	}

	String charger;
	String money;

	private AccountDetail memberInfo;
	String tradeNo;
	PayGateway payService;
	ProgressDialog progressDialog;
}
