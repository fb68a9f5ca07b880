/*
 * Shows one unpaid order passed under JIAOYIrow and offers card or account-balance payment for it.
 * onCreate fills the text views from the order and hides whichever pay option its biz code
 * excludes, and the activity itself handles every click. Back finishes; each pay option opens its
 * page with the trade number and amount, so both need the order to be present.
 */
package com.lanlador.framework.pay.ui.base.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.PaymentOrder;
import com.lanlador.framework.pay.ui.ExActivity;

/**
 * 未支付交易
 */
public class UnpayOrderActivity extends ExActivity implements View.OnClickListener{
	
	private ImageView backButton;
	private TextView titleView;
	private TextView speciesNameView;
	private TextView priceView;
	private TextView detailView;
	private TextView timeView;

	private LinearLayout cardPayLayout;
	private LinearLayout accountPayLayout;
	/**
	 * Null when the intent has no extras or no JIAOYIrow entry; onClick then ignores the pay taps.
	 */
	private PaymentOrder order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.unpay_order_com_lanlador_framework_pay);

		// 返回键
		backButton = (ImageView) findViewById(R.id.img_back);
		backButton.setOnClickListener(this);

		// 标题
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(this.getResources().getString(
				R.string.ddxx_com_lanlador_framework_pay));

		// 订单控件绑定
		speciesNameView = (TextView) findViewById(R.id.tv_speciesname);
		priceView = (TextView) findViewById(R.id.tv_price);
		detailView = (TextView) findViewById(R.id.tv_detailed);
		cardPayLayout = (LinearLayout) findViewById(R.id.lin_shuakapay);
		accountPayLayout = (LinearLayout) findViewById(R.id.lin_zhanghupay);
		timeView = (TextView) findViewById(R.id.tv_time);

		//按钮绑定
		cardPayLayout.setOnClickListener(this);
		accountPayLayout.setOnClickListener(this);

		// 得到交易信息
		Bundle myBundle = this.getIntent().getExtras();
		if (myBundle != null) {
			order = (PaymentOrder) myBundle.getSerializable("JIAOYIrow");
		}

		if (order != null) {
			speciesNameView.setText(order.getBizName());
			priceView.setText("￥" + order.getAmount());
			detailView.setText(order.getSummary());
			timeView.setText(order.getGmtCreate());
			
			// For any of these ten biz codes the account-balance option is hidden.
			if (order.getBizCode().equals("1001") ||
					order.getBizCode().equals("0003") ||
					order.getBizCode().equals("0004") ||
					order.getBizCode().equals("3020") ||
					order.getBizCode().equals("3021") ||
					order.getBizCode().equals("3022") ||
					order.getBizCode().equals("3025") ||
					order.getBizCode().equals("3026") ||
					order.getBizCode().equals("2001") ||
					order.getBizCode().equals("4401")) {
				accountPayLayout.setVisibility(View.GONE);
			}
			
			// These three codes hide the card option instead; no code is in both lists, so at
			// least one option stays visible.
			if (order.getBizCode().equals("3010") ||
					order.getBizCode().equals("3011") ||
					order.getBizCode().equals("1100")) {
				cardPayLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		// 按钮
		if (arg0.getId() == R.id.img_back) {// 返回
			// Back is checked before the null test so that it still works when order is null.
			this.finish();
		} else if (order == null) {
			return;
		} else if (arg0.getId() == R.id.lin_shuakapay) {// 刷卡支付
			Bundle bd = new Bundle();
			bd.putString("trade_no", order.getTradeNo());
			// The amount goes as a string under the key pric, the same way for both pay pages.
			bd.putString("pric", String.valueOf(order.getAmount()));
			
			// Only biz code 1001 adds result 22 and type 0 to the card page's bundle.
			if (order.getBizCode().equals("1001")) {
				bd.putInt("result", 22);
				bd.putInt("type", 0);
			}

			UiEnv.getInstance();
			// The card branch opens page 35; the account branch below opens page 34.
			UiEnv.openPage(35, bd);
		} else if (arg0.getId() == R.id.lin_zhanghupay) {// 账户余额支付
			Bundle bd = new Bundle();
			bd.putString("trade_no", order.getTradeNo());
			bd.putString("pric", String.valueOf(order.getAmount()));

			UiEnv.getInstance();
			UiEnv.openPage(34, bd);
		}
	}
}
