/*
 * Shows the outcome of a real-name identity check. onCreate reads the state, state message and
 * memo from the session and uses the state to choose a smiling or crying icon and a button set.
 * State 4 is treated as success, and the main button then only closes this page. Any other state
 * turns the main button into a re-upload that opens page 13. It also reveals a second button that
 * finishes page 13's activity, if it is open, and then this page. The telephone text is underlined
 * and opens the dialer with its own number.
 */
package com.lanlador.framework.pay.ui.base.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.ui.ExActivity;

public class RealIdentityAuthResultActivity extends ExActivity implements View.OnClickListener {
	/**
	 * Session state read in onCreate. A value of 4 selects the success layout and behaviour; any
	 * other value selects the failure one.
	 */
	private int	resultStatus;			// 结果信息
	private String successText;
	private String detailText;
	
	private ImageView backButton;
	private ImageView iconView;
	private TextView titleView;
	private TextView successView;
	private TextView detailView;
	
	private LinearLayout withdrawLayout;		// 提现按钮
	private LinearLayout submitLayout;
	
	private TextView telView, submitView, retrySubmitView;
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_back) {
			finish();
		} else if (v.getId() == R.id.lin_submit) {
			if (resultStatus != 4) {		// 操作失败需要继续上传图片
				com.lanlador.framework.pay.core.UiEnv.getInstance();
				com.lanlador.framework.pay.core.UiEnv.openPage(13, null);
				return;
			}
			
			// Success state: the main button just closes the result page.
			finish();
		} else if(v.getId() == R.id.tv_tel) {
			// Whatever text the view shows is passed as the tel: URI for the dial intent.
			String numbers = telView.getText().toString();
			Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:"+numbers));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}  else if (v.getId() == R.id.btnSubmit2) {
			com.lanlador.framework.pay.core.UiEnv.getInstance();
			// Closes the upload page (id 13) if it is still open, so both the upload page and this
			// result page leave the stack.
			Activity activity = com.lanlador.framework.pay.core.UiEnv.findActivity(13);
			if (activity != null)
				activity.finish();
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.proc_result_com_lanlador_framework_pay);
		resultStatus = com.lanlador.framework.pay.core.AppEnv.getInstance().session.getState();
		successText = com.lanlador.framework.pay.core.AppEnv.getInstance().session.getStateMsg();
		detailText = com.lanlador.framework.pay.core.AppEnv.getInstance().session.getMemo();
		
		backButton = (ImageView)findViewById(R.id.img_back);
		backButton.setOnClickListener(RealIdentityAuthResultActivity.this);
		
		iconView = (ImageView)findViewById(R.id.ivIcon);

		titleView = (TextView)findViewById(R.id.tv_title);
		titleView.setText("实名认证");
		
		telView = (TextView)findViewById(R.id.tv_tel);
		telView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
		telView.setOnClickListener(RealIdentityAuthResultActivity.this);
		
		successView = (TextView)findViewById(R.id.tv_successpay);
		successView.setText(successText);
		
		detailView = (TextView)findViewById(R.id.tv_detail);
		detailView.setText(detailText);
		
		withdrawLayout = (LinearLayout)findViewById(R.id.lin_tixian);
		// The withdraw row has no role on this page, so it is hidden.
		withdrawLayout.setVisibility(View.GONE);
		
		submitLayout = (LinearLayout)findViewById(R.id.lin_submit);
		submitLayout.setOnClickListener(RealIdentityAuthResultActivity.this);
		
		submitView = (TextView)findViewById(R.id.tvSubmit);
		retrySubmitView =  (TextView)findViewById(R.id.btnSubmit2);
		// Default label, replaced by the re-upload label in the failure branch below.
		submitView.setText("确定");
		if (resultStatus == 4) {
			iconView.setImageResource(R.drawable.image_smileface);
		} else {		// 失败，重新上传
			submitView.setText("重新上传");
			retrySubmitView.setVisibility(View.VISIBLE);
			retrySubmitView.setOnClickListener(RealIdentityAuthResultActivity.this);
			iconView.setImageResource(R.drawable.image_cryface);
		}
	}

}
