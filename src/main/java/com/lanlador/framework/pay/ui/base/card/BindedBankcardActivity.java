/*
 * Shows the card already bound to the account along with a list of cards, and offers a button that
 * opens page 11. onCreate binds the views and lets an optional "title" extra replace the default
 * title. It also attaches the list adapter and item listener, creates the SQLite-backed store and
 * starts BindedCardInfoLoadTask. onResume then starts BindedBankcardLoadTask, so both tasks run on
 * first display, and every return to the screen starts the second one again.
 */
package com.lanlador.framework.pay.ui.base.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlador.framework.pay.adapter.HistoryBankCardListAdapter;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.storage.PayStore;
import com.lanlador.framework.pay.storage.SqlitePayStore;
import com.lanlador.framework.pay.ui.ExActivity;

import java.util.List;

/**
 * 已绑定的银行卡页面.
 */
public class BindedBankcardActivity extends ExActivity implements
		View.OnClickListener {

	/** 标题. */
	private TextView titleView;

	/** 银行卡名. */
	TextView cardNameText;

	/** 银行卡持有人. */
	TextView cardholderText;

	/** 银行卡号. */
	TextView cardNumberText;
	
	/** 提示信息. */
	TextView tipText;

	/** 银行卡列表. */
	ListView cardListView;

	/** 银行卡列表适配器. */
	HistoryBankCardListAdapter cardAdapter;

	/** 返回. */
	private ImageView backButton;

	/** 下一步. */
	private LinearLayout nextLayout;

	/**
	 * Not assigned in this class; because it is package-private, other classes in the same package
	 * can set or read it.
	 */
	PayGateway bankCard;

	/** 数据源. */
	PayStore dataSource;

	/** 银行卡信息集合. */
	List cards;

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 2336 with result 2320 reloads the bound card info; any other code does
		// nothing beyond the superclass call.
		if (requestCode == 2336) {
			switch (resultCode) {
			// 重新加载银行卡信息
			case 2320:
				final BindedCardInfoLoadTask bvt_e = new BindedCardInfoLoadTask(
						this, this, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay);
				bvt_e.execute(new Void[0]);
				break;
			
			}
		}
	}


	@Override
	public void onClick(final View v) {
		if (v.getId() == R.id.img_back) {
			finish();
		} else if (v.getId() == R.id.lin_next) {
			// Page 11 opens with no parameters and no result request, so coming back triggers only
			// the reload in onResume.
			UiEnv.getInstance().openPage(11,
					null);

		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.binded_bankcard_com_lanlador_framework_pay);
		backButton = (ImageView) findViewById(R.id.img_back);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getResources().getString(R.string.cardmanage_com_lanlador_framework_pay));
		// The default title is set first and is replaced only when the launching intent carries a
		// "title" extra.
		if (getIntent().getExtras() != null) {
			final Bundle param = getIntent().getExtras();
			if (param.containsKey("title")) {
				final String title = param.getString("title");
				titleView.setText(title);
			}
		}
		cardNameText = (TextView) findViewById(R.id.tv_cardname);
		cardholderText = (TextView) findViewById(R.id.tv_cardholder);
		cardNumberText = (TextView) findViewById(R.id.tv_cardnumber);
		nextLayout = (LinearLayout) findViewById(R.id.lin_next);
		tipText = (TextView) findViewById(R.id.tv_tishi);
		nextLayout.setOnClickListener(this);
		cardListView = (ListView) findViewById(R.id.listview);
		cardAdapter = new HistoryBankCardListAdapter(this);
		cardListView.setAdapter(cardAdapter);
		cardListView
				.setOnItemClickListener(new BindedBankcardItemClickListener(this));

		// The store is created before the first load task starts.
		dataSource = new SqlitePayStore(this);

		final BindedCardInfoLoadTask bvt = new BindedCardInfoLoadTask(
				this, this, R.string.loading_com_lanlador_framework_pay,
				R.string.load_fail_com_lanlador_framework_pay);
		bvt.execute(new Void[0]);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so this task starts on first display as well as
		// on each return to the screen.
		BindedBankcardLoadTask bvt = new BindedBankcardLoadTask(
				this, (byte) 0);
		bvt.execute(new Void[0]);
	}
}
