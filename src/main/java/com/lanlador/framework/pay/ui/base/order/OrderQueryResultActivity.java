/*
 * Shows a paged list of trade orders between the gmt_start and gmt_end dates from the intent.
 * onCreate sets up the list with a hidden load-more footer, binds OrderQueryAdapter to the shared
 * items list, wires OrderItemClickListener and OrderScrollListener, and starts the first
 * OrderQueryTask. The package-private fields are the state those helpers read and write: items,
 * total and page for paging, and loading, loadDone and scrollState for deciding when to fetch the
 * next page. A relogin result reruns the query.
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

import com.lanlador.framework.pay.adapter.OrderQueryAdapter;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.ui.ExActivity;

import java.util.ArrayList;

/**
 * 账户交易帐务明细
 */
public class OrderQueryResultActivity extends ExActivity {

	PayGateway service;
	/**
	 * Rows shared with the adapter and the item click listener, which indexes into it by list
	 * position.
	 */
	ArrayList items;
	OrderQueryAdapter adapter;
	private ListView listView;
	View footerView;
	LinearLayout loadMoreBar;
	LinearLayout loadMoreNull;
	/**
	 * Latest scroll state; OrderScrollListener loads only while it is not SCROLL_STATE_IDLE.
	 */
	int scrollState;
	boolean loading;
	/**
	 * Total record count; the scroll listener stops requesting once items.size() reaches it.
	 */
	int total = 0;
	int page = 0;
	/**
	 * Cleared when the list scrolls away from the bottom; the scroll listener starts no load while
	 * it is set.
	 */
	boolean loadDone = false;
	private ImageView backButton;
	String gmtStart;
	String gmtEnd;

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 重新登陆结束
		if (requestCode == 2336 && resultCode == 2320) {
			// Result 2320 for request 2336 starts the query again with the current paging state.
			new OrderQueryTask(this, this, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay, true).execute(new Void[0]);
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle saveInstanceState) {

		super.onCreate(saveInstanceState);
		setContentView(R.layout.order_query_result_com_lanlador_framework_pay);

		Bundle myBundle = this.getIntent().getExtras();
		// Missing extras leave both dates null.
		if (myBundle != null) {
			gmtStart = myBundle.getString("gmt_start");
			gmtEnd = myBundle.getString("gmt_end");

		}

		// 初始化标题
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("交易查询");

		// 返回
		backButton = (ImageView) findViewById(R.id.img_back);
		backButton.setOnClickListener(new OrderBackListener(this));

		// 取得列表控件
		this.listView = (ListView) findViewById(R.id.myList);

		this.listView.setDivider(null);

		// 设置页脚
		LayoutInflater inflater = LayoutInflater.from(this);
		// Added before setAdapter and hidden until the scroll listener starts a page load.
		footerView = inflater.inflate(R.layout.load_more_footer_com_lanlador_framework_pay, null);
		footerView.setVisibility(View.GONE);
		this.listView.setFooterDividersEnabled(false);
		this.listView.addFooterView(footerView);

		loadMoreBar = (LinearLayout) findViewById(R.id.llyLoadMoreBar);
		loadMoreNull = (LinearLayout) findViewById(R.id.llyLoadMoreNull);

		// 初始化列表对象
		items = new ArrayList();

		// The adapter and both listeners share the one items list created just above.
		adapter = new OrderQueryAdapter(this);
		// 设置适配器中的行列表
		adapter.setItems(items);
		// 设置本控件的适配器
		this.listView.setAdapter(adapter);

		// 设置监听事件
		this.listView.setOnItemClickListener(new OrderItemClickListener(this));
		// 设置监听事件
		this.listView.setOnScrollListener(new OrderScrollListener(this));

		// 启动数据加载进程
		new OrderQueryTask(this, this, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay, true).execute(new Void[0]);

	}
}
