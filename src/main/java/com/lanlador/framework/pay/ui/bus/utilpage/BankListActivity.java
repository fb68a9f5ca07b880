/*
 * Chooses what list to load from the runtime type of the _binid extra, setting a matching title
 * and starting one background task for that type. Search text and item clicks are handled by
 * separate listener classes that are given this activity. If the extra is missing or of another
 * type, no title is set and no task starts.
 */
package com.lanlador.framework.pay.ui.bus.utilpage;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlador.framework.pay.adapter.BankListAdapter;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.model.BankItem;
import com.lanlador.framework.pay.model.CityInfo;
import com.lanlador.framework.pay.model.SelectableItem;
import com.lanlador.framework.pay.ui.ExActivity;

/***************

 获取银行选择列表，城市选择列表

 ***************/

public class BankListActivity extends ExActivity implements View.OnClickListener {
	private LinearLayout	layout;
	BankListAdapter	adapter;

	EditText	searchEdit;

	private ImageView	backButton;
	private TextView	titleView;
	/**
	 * Holds the deserialized _binid extra. Only its class is inspected here, to choose the title
	 * and the loading task.
	 */
	Object			selectType;
	
	private ListView	bankListView;
	
	PayGateway 	bankDataHelper;

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		// Back finishes without setting a result.
		if (id==R.id.img_back) {
			finish();
		}
	}

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.bank_list_com_lanlador_framework_pay);
		Bundle bundle = this.getIntent().getExtras();
		
		if (bundle != null) {
			if(bundle.containsKey("_binid")){
				this.selectType = bundle.getSerializable("_binid");
			}
		}
		this.backButton = (ImageView) this.findViewById(R.id.img_back);
		this.backButton.setOnClickListener(this);
		this.titleView = (TextView) this.findViewById(R.id.tv_title);
		this.layout = (LinearLayout) this.findViewById(R.id.layoutWk);
		this.searchEdit = (EditText) this.findViewById(R.id.edWk);
		this.searchEdit.addTextChangedListener(new BankListSearchWatcher(this));
		this.bankListView = (ListView) findViewById(R.id.list_banklist);
		this.bankListView.setOnItemClickListener(new BankListItemClickListener(this));
		
		this.adapter = new BankListAdapter(this);
		this.bankListView.setAdapter(this.adapter);
		// The instanceof checks run in order, so an object matching more than one type takes the
		// first branch.
		if(this.selectType != null){
			if (this.selectType instanceof BankItem) {
				this.titleView.setText(this.getResources().getString(R.string.selectbank_com_lanlador_framework_pay));
				BankListLoadTask task = new BankListLoadTask(this);
				task.execute();
			} else if(this.selectType instanceof SelectableItem){
				this.titleView.setText(this.getResources().getString(R.string.selectpro_com_lanlador_framework_pay));
				BankListRefreshTask refresh = new BankListRefreshTask(this);
				refresh.execute();
			} else if(this.selectType instanceof CityInfo){
				this.titleView.setText(this.getResources().getString(R.string.selectcity_com_lanlador_framework_pay));
				BankListJsonTask jsontask = new BankListJsonTask(this);
				jsontask.execute();
				// Only the CityInfo mode makes layoutWk visible. The other modes leave it as the
				// layout defines it.
				this.layout.setVisibility(View.VISIBLE);
			}
		}
	}

}
