/*
 * Shows a card for the user to confirm binding, read from the "cardinfo" extra. When the
 * FLAG_HISTORY_CARD key is present, the card is treated as a history card: the delete button is
 * shown and the holder and number are masked. The next button runs BankcardBindTask. Delete asks
 * for confirmation and then hands off to BankcardDeleteConfirmListener.
 */
package com.lanlador.framework.pay.ui.base.card;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.model.CardInfo;
import com.lanlador.framework.pay.storage.PayStore;
import com.lanlador.framework.pay.storage.SqlitePayStore;
import com.lanlador.framework.pay.ui.ExActivity;

/**
 * 确认绑定界面
 */
public class SubmitBankcardActivity extends ExActivity implements OnClickListener {
	private ImageView backButton;
	private TextView titleView;
	private TextView cardNameView, cardNumberView, cardHolderView, userView;
	private LinearLayout nextLayout, deleteLayout;

	/**
	 * Static, so one dialog is shared by every instance; onDestroy dismisses it and sets it to
	 * null.
	 */
	static ProgressDialog progressDialog;

	PayGateway bankcardService;

	CardInfo cardInfo;
	PayStore cardHelper;

	private boolean isHistoryCard = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 确认绑定银行卡
		setContentView(R.layout.submit_bankcard_com_lanlador_framework_pay);
		backButton = (ImageView) findViewById(R.id.img_back);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getResources().getString(R.string.querenbangding_com_lanlador_framework_pay));

		cardNameView = (TextView) findViewById(R.id.tv_cardname);
		cardHolderView = (TextView) findViewById(R.id.tv_cardholder);
		cardNumberView = (TextView) findViewById(R.id.tv_cardnumber);
		userView = (TextView) findViewById(R.id.tv_user);
		nextLayout = (LinearLayout) findViewById(R.id.lin_next);
		nextLayout.setOnClickListener(this);

		deleteLayout = (LinearLayout) findViewById(R.id.lin_del);
		deleteLayout.setOnClickListener(this);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			cardInfo = (CardInfo) bundle.getSerializable("cardinfo");
			// The store is only created when extras exist, so cardHelper stays null if the
			// activity opens without a bundle.
			cardHelper = new SqlitePayStore(this);

			// 判断是否是历史银行卡
			if (bundle.containsKey("FLAG_HISTORY_CARD")) {
				// Only the key's presence counts, so a false value still marks a history card.
				isHistoryCard = true;
				((LinearLayout) findViewById(R.id.lin_del)).setVisibility(View.VISIBLE);
			}
		}

		// Concatenating with "" turns a null name into the literal text "null".
		userView.setText("" + AppEnv.getInstance().session.getName());

		if (cardInfo != null) {
			cardNameView.setText(cardInfo.getCardname());
			// A history card shows a shortened holder name and a number with its middle cut; a new
			// card shows both as given.
			if (isHistoryCard) {
				cardHolderView.setText(FlightUtils.getShortName(cardInfo.getCardholder()));
				cardNumberView.setText(FlightUtils.cutMiddle(cardInfo.getCardNumber()));
			} else {
				cardHolderView.setText(cardInfo.getCardholder());
				cardNumberView.setText(cardInfo.getCardNumber());
			}
		}
	}

	public void onClick(View v) {
		if (v.getId() == R.id.img_back) {
			finish();
		} else if (v.getId() == R.id.lin_next) {
			new BankcardBindTask(this, (byte) 0).execute();
		} else if (v.getId() == R.id.lin_del) {
			new AlertDialog.Builder(this).setMessage("是否删除?")
					.setPositiveButton("确认", new BankcardDeleteConfirmListener(this))
					.setNegativeButton("取消", null).show();
		}
	}

	@Override
	protected void onDestroy() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
		super.onDestroy();
	}
}
