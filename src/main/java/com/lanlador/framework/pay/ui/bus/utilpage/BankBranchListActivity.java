/*
 * Shows a paged list of branches for the bank, city and province given in the launch extras, with
 * an optional name keyword. onCreate reads the extras, builds the list with a hidden footer and an
 * adapter over the branches list, and wires click and scroll listeners. It then starts a
 * BranchPageTask for the first load. A matching activity result starts another BranchPageTask.
 * updateLoadState sets the footer's visibility from the loaded flag.
 */
package com.lanlador.framework.pay.ui.bus.utilpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlador.framework.pay.adapter.BankListAdapter;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.ui.ExActivity;

import java.util.ArrayList;

/***************

 银行的网点选择

 ***************/

public class BankBranchListActivity extends ExActivity {
	private ListView listView;
	private ImageView backButton;
	/**
	 * The paging and load fields are package-private, so other classes in this package can reach
	 * them through the activity, including the task and listeners built in onCreate.
	 */
	int startCount = 0;
	int pageCount = 0;
	/** 底栏 **/
	View footerView;
	/** 底栏 **/
	LinearLayout loadMoreBar;
	/** 底栏-查无记录 **/
	LinearLayout loadMoreNullBar;
	/** 适配器 **/
	BankListAdapter adapter;
	PayGateway gateway;
	/** 中间listItem **/
	ArrayList branches;
	/** 银行名 **/
	String bankName;
	/** 城市 **/
	String city;
	/** 省份 **/
	String province;
	/** 支行名称或关键字 **/
	String name = "";
	boolean loading = false;
	boolean loaded = false;
	int pageIndex = 0;
	/** The load-more footer shows only while a page is being loaded. */
	static void updateLoadState(BankBranchListActivity activity) {
		// The footer is VISIBLE when loaded is true and GONE otherwise. This reads footerView, so
		// it must not run before onCreate has inflated it.
		activity.footerView.setVisibility(activity.loaded ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only this request code paired with this result code starts a fresh page load; any other
		// result just goes to the superclass.
		if (requestCode == 2336 
				&& resultCode == 2320) {
			BranchPageTask task = new BranchPageTask(this, this, 
					R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay, true);
			task.execute(new Void[]{});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utilities_unit_list_com_lanlador_framework_pay);
		Bundle params = getIntent().getExtras();
		if (params!=null) {
			if (params.containsKey("bankname")) {
				this.bankName = params.getString("bankname");
			}
			if (params.containsKey("city")) {
				this.city = params.getString("city");
			}
			if (params.containsKey("province")) {
				this.province = params.getString("province");
			}
			if (params.containsKey("_name")) {
				// Without an _name extra the keyword keeps its empty-string initializer rather
				// than becoming null.
				this.name = params.getString("_name");
			}
		}
		((TextView)this.findViewById(R.id.tv_title)).setText("银行网点选择");
		backButton = (ImageView)this.findViewById(R.id.img_back);
		backButton.setOnClickListener(new BackClickListener(this));
		this.listView = (ListView)this.findViewById(R.id.myList);
		this.listView.setDivider(null);
		this.footerView = LayoutInflater.from(this).inflate(R.layout.load_more_footer_com_lanlador_framework_pay,null);
		footerView.setVisibility(View.GONE);
		this.listView.setFooterDividersEnabled(false);
		// The footer is added before setAdapter is called, since older Android versions reject
		// footers added after an adapter is set.
		this.listView.addFooterView(this.footerView);
		this.loadMoreBar = (LinearLayout)findViewById(R.id.llyLoadMoreBar);
		this.loadMoreNullBar = (LinearLayout)findViewById(R.id.llyLoadMoreNull);
		this.branches = new ArrayList();
		this.adapter = new BankListAdapter(this);
		this.listView.setAdapter(this.adapter);
		// The adapter is given the empty branches list created just above. The first page is
		// requested only after the click and scroll listeners are in place.
		this.adapter.setItems(this.branches);
		this.listView.setOnItemClickListener(new BranchItemClickListener(this));
		this.listView.setOnScrollListener(new BranchScrollListener(this));
		
		BranchPageTask task = new BranchPageTask(this, this,
			R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay, true);
		task.execute(new Void[]{});
	}
}
