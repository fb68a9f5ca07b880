/*
 * Shows a paged list of account cash-flow records between the gmt_start and gmt_end dates passed
 * in the intent. onCreate builds the list with a hidden load-more footer, binds
 * CashFlowListAdapter to the shared items list and starts the first CashFlowQueryTask. The
 * package-private fields are state shared with CashFlowQueryTask, which appends rows and advances
 * page and total, and with CashFlowScrollListener, which reads them to fetch the next page at the
 * bottom of the list. A relogin result restarts the query.
 */
package com.lanlador.framework.pay.ui.base.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlador.framework.pay.adapter.CashFlowListAdapter;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.ui.ExActivity;

import java.util.ArrayList;

/**
 * 账户帐务明细
 */
public class CashFlowQueryResultActivity extends ExActivity {

	/**
	 * Left null here and filled from AppEnv's cacheStore by CashFlowQueryTask on its first run.
	 */
	PayGateway service;
	ArrayList items;
	CashFlowListAdapter adapter;
	private ListView listView;
	View footerView;
	LinearLayout loadMoreBar;
	LinearLayout loadMoreNull;

	/**
	 * Last scroll state from CashFlowScrollListener; a load starts only while it is not idle.
	 */
	int scrollState;
	/**
	 * True while a page request runs, set by the scroll listener and cleared by the task when it
	 * ends.
	 */
	boolean loading;
	/**
	 * Record count reported by the server; while items.size() is below it, more pages may be
	 * requested.
	 */
	int total = 0;
	/**
	 * Pages loaded so far; each request asks for page + 1.
	 */
	int page = 0;
	/**
	 * Set when a request ends and cleared once the list leaves the bottom, so one visit to the
	 * bottom starts at most one load.
	 */
	boolean loadDone = false;
	private ImageView backButton;

	String gmtStart;
	String gmtEnd;

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 重新登陆结束
		if (requestCode == 2336 && resultCode == 2320) {
			// Request 2336 is the one CashFlowQueryTask opens for relogin; on result 2320 the
			// query runs again, and since page was not advanced it asks for the same page.
			new CashFlowQueryTask(this, this, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay, true).execute(new Void[0]);
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle saveInstanceState) {

		super.onCreate(saveInstanceState);
		setContentView(R.layout.cash_flow_query_result_com_lanlador_framework_pay);

		Bundle myBundle = this.getIntent().getExtras();
		// Without extras both dates stay null and are passed to the query as null.
		if (myBundle != null) {
			gmtStart = myBundle.getString("gmt_start");
			gmtEnd = myBundle.getString("gmt_end");

		}

		// 初始化标题
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("账户帐务明细");

		// 返回
		backButton = (ImageView) findViewById(R.id.img_back);
		backButton.setOnClickListener(new CashFlowBackListener(this));

		// 取得列表控件
		this.listView = (ListView) findViewById(R.id.myList);

		this.listView.setDivider(null);

		// 设置页脚
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated without a parent and added before setAdapter; it stays hidden until the scroll
		// listener starts a load.
		footerView = inflater.inflate(R.layout.load_more_footer_com_lanlador_framework_pay, null);
		footerView.setVisibility(View.GONE);
		this.listView.setFooterDividersEnabled(false);
		this.listView.addFooterView(footerView);

		// The scroll listener and the query task toggle these two: the bar while loading, the
		// other after a request ends.
		loadMoreBar = (LinearLayout) findViewById(R.id.llyLoadMoreBar);
		loadMoreNull = (LinearLayout) findViewById(R.id.llyLoadMoreNull);

		// 初始化列表对象
		items = new ArrayList();

		// The adapter gets the same items list that CashFlowQueryTask appends to.
		adapter = new CashFlowListAdapter(this);
		// 设置适配器中的行列表
		adapter.setItems(items);
		// 设置本控件的适配器
		this.listView.setAdapter(adapter);

		// 设置监听事件
		this.listView.setOnScrollListener(new CashFlowScrollListener(this));

		// 启动数据加载进程
		new CashFlowQueryTask(this, this, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay, true).execute(new Void[0]);
	}
}
