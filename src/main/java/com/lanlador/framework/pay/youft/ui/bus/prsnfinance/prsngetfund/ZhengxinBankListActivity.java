/*
 * Shows the bank list cached in AppEnv, with a filter box and an item click handler. A bank passed
 * in under _binid gets select() called on its cached entry before the adapter receives the list,
 * so the earlier choice is marked on arrival.
 */
package com.lanlador.framework.pay.youft.ui.bus.prsnfinance.prsngetfund;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlador.framework.pay.adapter.BankListAdapter;
import com.lanlador.framework.pay.commui.youft.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.model.BankItem;
import com.lanlador.framework.pay.ui.ExActivity;

public class ZhengxinBankListActivity extends ExActivity implements View.OnClickListener {
	private LinearLayout	listLayout;
	private ImageView		backImage;																						// 【返回】
	private TextView		titleView;																						// 【title】
	private ListView		bankListView;																					// 银行卡列表
	EditText				searchInput;
	BankListAdapter			adapter;
	private Object			selectedCardId;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_back) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.bank_list_com_lanlador_framework_pay);
		Bundle bundle = getIntent().getExtras();
		// The extra is optional; without it no item is marked.
		if (bundle != null && bundle.containsKey("_binid"))
			this.selectedCardId = bundle.getSerializable("_binid");

		backImage = (ImageView) findViewById(R.id.img_back);
		backImage.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);

		listLayout = (LinearLayout) findViewById(R.id.layoutWk);
		this.searchInput = (EditText) this.findViewById(R.id.edWk);
		this.searchInput.addTextChangedListener(new BankFilterWatcher(this));
		this.bankListView = (ListView) this.findViewById(R.id.list_banklist);
		this.bankListView.setOnItemClickListener(new BankItemClickListener(this));
		adapter = new BankListAdapter(this);
		this.bankListView.setAdapter(adapter);

		// The passed item is matched to the cache by code, and the loop stops at the first match,
		// so this code marks at most one item.
		if (AppEnv.getInstance().cacheItems != null && this.selectedCardId != null) {
			for (int i = 0; i < AppEnv.getInstance().cacheItems.size(); i++) {
				if (((BankItem) selectedCardId).getCode() == ((BankItem) AppEnv.getInstance().cacheItems.get(i)).getCode()) {
					((BankItem) AppEnv.getInstance().cacheItems.get(i)).select();
					break;
				}
			}
		}

		// The adapter gets the cache as it is, which can be null when no bank list has loaded yet.
		adapter.setItems(AppEnv.getInstance().cacheItems);
		listLayout.setVisibility(View.VISIBLE);
	}
}
