/*
 * Shows the saved receiving bank cards, using a SqlitePayStore shared with the adapter. An
 * optional current card and a branch type come from the extras. BankcardListLoadTask starts only
 * after the adapter is set on the list.
 */
package com.lanlador.framework.pay.ui.bus.utilpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlador.framework.pay.adapter.BankCardListAdapter;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.BranchType;
import com.lanlador.framework.pay.model.BankCardInfo;
import com.lanlador.framework.pay.storage.SqlitePayStore;
import com.lanlador.framework.pay.ui.ExActivity;

import java.util.List;

/***********

 常用收款银行卡列表

 ***********/

public class CommonGetfundBankcardListActivity extends ExActivity implements View.OnClickListener {

	private ImageView			backButton;

	private TextView			titleView;

	private ListView			listView;

	SqlitePayStore dbHelper;
	
	/**
	 * Defaults to the TYPE_ALL code, both here and as the fallback when the extra is read.
	 */
	int type = BranchType.TYPE_ALL.getCode();
	/**
	 * Card passed under zzhk, or null when that extra is absent.
	 */
	BankCardInfo card;
	
	/**卡列表**/
	List cardList;

	BankCardListAdapter	adapter;
	


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.img_back ) {
			finish();
		} 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.common_getfund_bankcard_list_com_lanlador_framework_pay);
		this.backButton = (ImageView) findViewById(R.id.img_back);
		this.backButton.setOnClickListener(this);
		this.titleView = (TextView) findViewById(R.id.tv_title);
		this.titleView.setText(this.getResources().getString(R.string.cyskf_com_lanlador_framework_pay));
		this.listView = (ListView) findViewById(R.id.list_zzhk);
		this.dbHelper = new SqlitePayStore(this);
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		if(b != null){
			if(b.containsKey("zzhk")){
				this.card = (BankCardInfo)intent.getSerializableExtra("zzhk");
			}
			if(b.containsKey("flag_type_brach")){
				// Read only when the flag_type_brach key is present; otherwise the field keeps its
				// initializer.
				this.type = intent.getIntExtra("flag_type_brach", BranchType.TYPE_ALL.getCode());
			}
		}
		// The adapter gets the same dbHelper instance created above.
		this.adapter = new BankCardListAdapter(this, dbHelper);
		this.listView.setAdapter(this.adapter);
		
		BankcardListLoadTask task = new BankcardListLoadTask(this);
		task.execute();
	}

}
