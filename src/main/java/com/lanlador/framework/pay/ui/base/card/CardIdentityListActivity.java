/*
 * Lists the user's card identity records and lets the user start a new identity check on page 81.
 * The list reloads through loadCards when the screen starts, on pull-to-refresh, and after any
 * result comes back. When the "go_identity" extra is true, the first load is skipped and page 81
 * opens at once; the list then loads when that page returns.
 */
package com.lanlador.framework.pay.ui.base.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlador.framework.pay.adapter.CardIdentityListAdapter;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.ui.ExActivity;
import com.lanlador.framework.widget.ScrollUpdateListView;
import com.lanlador.framework.widget.ScrollUpdateListener;

/**
 * 卡认证列表
 */
public class CardIdentityListActivity extends ExActivity implements
		View.OnClickListener, ScrollUpdateListener {

	/** 银行卡列表 */
	private ScrollUpdateListView cardListView;
	/** 银行卡列表适配器 */
	CardIdentityListAdapter cardAdapter;
	/** 返回 */
	private ImageView backButton;
	/** 标题 */
	private TextView titleView;
	/** 跳转卡认证 */
	private TextView buyButton;
	/** 是否直接跳转卡认证 */
	private boolean goIdentity = false;
	/**
	 * Not assigned in this class; because it is package-private, other classes in the same package
	 * can reach it.
	 */
	PayGateway cardInfo;

	/**
	 * Each call starts a fresh CardIdentityListLoadTask, passing this activity twice together with
	 * the loading and failure string ids.
	 */
	private void loadCards() {
		CardIdentityListLoadTask bvt = new CardIdentityListLoadTask(this, this,
				R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay);
		bvt.execute(new Void[] {});
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Every result, whatever its request or result code, reloads the list.
		super.onActivityResult(requestCode, resultCode, data);
		loadCards();
	}

	@Override
	public void onClick(final View v) {
		if (v.getId() == R.id.img_back) {
			finish();
		} else if (v.getId() == R.id.tv_buy) {
			UiEnv.getInstance().openPageForResult(
					81, null,
					0);
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_identity_list_com_lanlador_framework_pay);
		// When the "go_identity" extra is missing, goIdentity keeps its false default and the list
		// loads normally.
		Bundle b = getIntent().getExtras();
		if (b != null && b.containsKey("go_identity")) {
			goIdentity = b.getBoolean("go_identity");
		}

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("卡认证");
		if (getIntent().getExtras() != null) {
			final Bundle param = getIntent().getExtras();
			if (param.containsKey("title")) {
				final String title = param.getString("title");
				titleView.setText(title);
			}
		}

		cardListView = (ScrollUpdateListView) findViewById(R.id.lvCard);
		cardAdapter = new CardIdentityListAdapter(this);
		cardListView.bindAdapter(cardAdapter);
		cardListView.setOnRefreshListener(this);
		backButton = (ImageView) findViewById(R.id.img_back);
		backButton.setOnClickListener(this);
		buyButton = (TextView) findViewById(R.id.tv_buy);
		buyButton.setText("认证");
		buyButton.setVisibility(View.VISIBLE);
		buyButton.setOnClickListener(this);

		// When page 81 is opened from here, it comes back through onActivityResult, which then
		// loads the list.
		if (goIdentity) {
			UiEnv.getInstance().openPageForResult(
					81, null,
					0);
		} else {
			loadCards();
		}

	}

	@Override
	public void onRefresh(View layout) {
		loadCards();
		// onRefreshComplete is called right after the task is started, without waiting for it to
		// finish.
		cardListView.onRefreshComplete();
	}
}
