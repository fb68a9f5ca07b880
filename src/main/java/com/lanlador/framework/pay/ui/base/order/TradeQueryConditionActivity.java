/*
 * Lets the user choose a begin and end date for a trade query under a title passed in the intent.
 * Both fields default to the first of the current month and today. Taps on them are handled by
 * StartDateClickListener and EndDateClickListener, and picked dates come back through
 * onActivityResult, which formats them into the matching field. The submit button is handed to
 * QueryDateClickListener, and jumpType is read from the goAct extra.
 */
package com.lanlador.framework.pay.ui.base.order;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.ui.ExActivity;
import com.lanlador.framework.util.DateUtils;

import java.util.Date;

/**
 * 交易查询条件输入
 */
public class TradeQueryConditionActivity extends ExActivity {

	private ImageView backButton;

	TextView beginDate;
	TextView endDate;

	int jumpType = 0;
	private String title = "";

	// 这个方法会在startActivityForResult结束时调用
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 4656 fills the begin field and 4657 the end field, each only for result code 368
		// with a Date under the key date.
		if (data != null) {
			if (requestCode == 4656) {
				if (resultCode == 368) {
					Date d = (Date) data.getSerializableExtra("date");
					beginDate.setText(DateUtils.formatDate(d));
				}
			} else if (requestCode == 4657) {
				if (resultCode == 368) {
					Date d = (Date) data.getSerializableExtra("date");
					endDate.setText(DateUtils.formatDate(d));
				}
			}

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_condition_com_lanlador_framework_pay);

		Bundle myBundle = this.getIntent().getExtras();
		if (myBundle != null) {
			jumpType = myBundle.getInt("goAct");
			// A missing title key makes getString return null, which replaces the empty default.
			title = myBundle.getString("title");
		}
		// 初始化标题
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(title);

		// 返回
		backButton = (ImageView) findViewById(R.id.img_back);
		backButton.setOnClickListener(new TradeQueryBackListener(this));

		beginDate = (TextView) findViewById(R.id.tvBegin);
		Date currentDate = new Date();
		// The -01 suffix after the year-month makes the default begin date the first day of the
		// current month.
		beginDate.setText(DateUtils.formatYearMonth(currentDate) + "-01");

		endDate = (TextView) findViewById(R.id.tvEnd);
		endDate.setText(DateUtils.formatDate(new Date()));

		beginDate.setOnClickListener(new StartDateClickListener(this));

		endDate.setOnClickListener(new EndDateClickListener(this));

		TextView txv = (TextView) findViewById(R.id.btnSubmit);
		txv.setOnClickListener(new QueryDateClickListener(this));

		// A View keeps one click listener, so TradeQueryCloseListener replaces the
		// TradeQueryBackListener set above.
		backButton.setOnClickListener(new TradeQueryCloseListener(this));
	}
}
