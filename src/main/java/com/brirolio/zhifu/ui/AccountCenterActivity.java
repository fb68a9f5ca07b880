package com.brirolio.zhifu.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirolio.zhifu.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.AuthType;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.ui.ExActivity;

/**
 * Every row checks the session before opening a page by number. With no user id, or an empty one,
 * it opens page 4. Rows that also need a session token open page 1 when the token is null or
 * empty.
 */
public class AccountCenterActivity extends ExActivity implements View.OnClickListener, View.OnTouchListener {
	PayGateway pendingRequest;
	/**
	 * Read once in onCreate. It stays null when there is no session or no bank card, and it is not
	 * refreshed while this screen stays open.
	 */
	String bankCardNumber;
	private ImageView backButton;
	private LinearLayout topUpLayout, identityLayout, merchantLayout, bankCardLayout, passwordLayout, orderQueryLayout, transferLayout, billLayout, statementLayout, cardManageLayout, limitLayout, logoutLayout;
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.account_center_button_back) {
			finish();
		}else if(v.getId() == R.id.topup_layout) {
			if(AppEnv.getInstance().session.getUid() == null || AppEnv.getInstance().session.getUid().length() == 0) {
				UiEnv.getInstance();
				UiEnv.openPage(4, null);
			} else {
				UiEnv.getInstance();
				UiEnv.openPage(12, null);		
			}
		}else if(v.getId() == R.id.identity_layout) {
			if(AppEnv.getInstance().session.getUid() == null || AppEnv.getInstance().session.getUid().length() == 0) {
				UiEnv.getInstance();
				UiEnv.openPage(4, null);
			} else {
				if(AppEnv.getInstance().session.getToken() == null || AppEnv.getInstance().session.getToken().length() == 0) {
					UiEnv.getInstance();
					UiEnv.openPage(1, null);
				} else {
					new AccountInfoTask(AccountCenterActivity.this, this, -1, AuthType.TYPE_REAL_IDENTITY).execute();
				}
			}
		} else if (v.getId() == R.id.merchant_layout) {
			if(AppEnv.getInstance().session.getUid() == null || AppEnv.getInstance().session.getUid().length() == 0) {
				UiEnv.getInstance();
				UiEnv.openPage(4, null);
			} else {
				if(AppEnv.getInstance().session.getToken() == null || AppEnv.getInstance().session.getToken().length() == 0) {
					UiEnv.getInstance();
					UiEnv.openPage(1, null);
				} else {
					new AccountInfoTask(AccountCenterActivity.this, this, -1, AuthType.TYPE_MERCHANT).execute();
				}
			}
		} else if (v.getId() == R.id.bank_card_layout) {
			if(AppEnv.getInstance().session.getUid() == null || AppEnv.getInstance().session.getUid().length() == 0) {
				UiEnv.getInstance();
				UiEnv.openPage(4, null);
			} else {
				if(AppEnv.getInstance().session.getToken() == null || AppEnv.getInstance().session.getToken().length() == 0) {
					UiEnv.getInstance();
					UiEnv.openPage(1, null);
				} else {
					// Opens page 15 only for a non-empty card number. A missing card object, a
					// null number and an empty number all open page 11.
					if(AppEnv.getInstance().session.getCard() != null && AppEnv.getInstance().session.getCard().getCardNumber() != null && AppEnv.getInstance().session.getCard().getCardNumber().length() > 0) {
						UiEnv.getInstance();
						UiEnv.openPage(15, null);			
					} else {
						UiEnv.getInstance();
						UiEnv.openPage(11, null);					
					}	
				}		
			}		
		} else if(v.getId() == R.id.paypwd_layout) {
			if(AppEnv.getInstance().session.getUid() == null || AppEnv.getInstance().session.getUid().length() == 0) {
				UiEnv.getInstance();
				UiEnv.openPage(4, null);
			} else {
				if(AppEnv.getInstance().session.getToken() == null || AppEnv.getInstance().session.getToken().length() == 0) {
					UiEnv.getInstance();
					UiEnv.openPage(1, null);
				} else {
					Bundle bundle = new Bundle();
					// Page 80 gets go_identity set to false, so this path is kept apart from any
					// identity flow.
					bundle.putBoolean("go_identity", false);
					UiEnv.getInstance();
					UiEnv.openPage(80, bundle);	
				}	
			}
		} else if(v.getId() == R.id.orderquery_layout) {
			if(AppEnv.getInstance().session.getUid() == null || AppEnv.getInstance().session.getUid().length() == 0) {
				UiEnv.getInstance();
				UiEnv.openPage(4, null);
			} else {
				// With no token this opens page 1 with no bundle. With a token it opens page 17
				// with goAct 18 and the title.
				int targetId = 17;
				Bundle bundle = null;
				if(AppEnv.getInstance().session.getToken() == null || AppEnv.getInstance().session.getToken().length() == 0) {
					targetId = 1;
					bundle =  null;
				} else {
					bundle = new Bundle();
					bundle.putInt("goAct", 18);
					bundle.putString("title", "订单查询");		
				}
				
				UiEnv.getInstance();
				UiEnv.openPage(targetId, bundle);	
			}
		} else if(v.getId() == R.id.funds_transfer_layout) {
			if(AppEnv.getInstance().session.getUid() == null || AppEnv.getInstance().session.getUid().length() == 0) {
				UiEnv.getInstance();
				UiEnv.openPage(4, null);
			} else {
				UiEnv.getInstance();
				// This is the only row opened for a result; its request code is 0x333 (819). It
				// checks the user id but not the token.
				UiEnv.openPageForResult(22, null, 0x333);
			}
		} else if (v.getId() == R.id.account_detail_layout) {
			if(AppEnv.getInstance().session.getUid() == null || AppEnv.getInstance().session.getUid().length() == 0) {
				UiEnv.getInstance();
				UiEnv.openPage(4, null);
			} else {
				// Unlike the identity and merchant rows, this skips the token check and passes
				// target 23 with no auth type.
				new AccountInfoTask(AccountCenterActivity.this, this, 23, null).execute();
			}
		} else if (v.getId() == R.id.service_record_layout) {
			if(AppEnv.getInstance().session.getUid() == null || AppEnv.getInstance().session.getUid().length() == 0) {
				UiEnv.getInstance();
				UiEnv.openPage(4, null);
			} else {
				// This follows the same pattern as the order query, but goAct is 19.
				Bundle bundle = null;
				int targetId = 17;
				if(AppEnv.getInstance().session.getToken() == null || AppEnv.getInstance().session.getToken().length() == 0) {
					targetId = 1;
				} else {
					bundle = new Bundle();
					bundle.putInt("goAct", 19);
					bundle.putString("title", "账户帐务明细");
				}
				UiEnv.getInstance();
				UiEnv.openPage(targetId, bundle);	
			}
		} else if (v.getId() == R.id.debit_card_out_layout) {
			if(AppEnv.getInstance().session.getUid() == null || AppEnv.getInstance().session.getUid().length() == 0) {
				UiEnv.getInstance();
				UiEnv.openPage(4, null);
			} else {
				UiEnv.getInstance();
				UiEnv.openPage(25, null);	
			}
		} else if (v.getId() == R.id.debit_card_income_layout) {
			if(AppEnv.getInstance().session.getUid() == null || AppEnv.getInstance().session.getUid().length() == 0) {
				UiEnv.getInstance();
				UiEnv.openPage(4, null);
			} else {
				UiEnv.getInstance();
				UiEnv.openPage(26, null);	
			}
		}else if (v.getId() == R.id.account_logout_layout) {
			// Logout checks only the token, so a user id without a token still shows the "not
			// logged in" toast.
			if(AppEnv.getInstance().session.getToken() == null || AppEnv.getInstance().session.getToken().length() == 0) {
				UiEnv.getInstance();
				UiEnv.showMessage(this, "您还未登录");
			} else {
				FlightUtils.showLogoutDialog();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_center);
		
		TextView titleText = (TextView) findViewById(R.id.main_title_text);
		titleText.setText("个人中心");
		
		backButton = (ImageView) findViewById(R.id.account_center_button_back);
		topUpLayout = (LinearLayout) findViewById(R.id.topup_layout);
		identityLayout = (LinearLayout) findViewById(R.id.identity_layout);
		merchantLayout = (LinearLayout) findViewById(R.id.merchant_layout);
		bankCardLayout = (LinearLayout) findViewById(R.id.bank_card_layout);
		passwordLayout = (LinearLayout) findViewById(R.id.paypwd_layout);
		orderQueryLayout = (LinearLayout) findViewById(R.id.orderquery_layout);
		transferLayout = (LinearLayout) findViewById(R.id.funds_transfer_layout);
		billLayout = (LinearLayout) findViewById(R.id.account_detail_layout);
		statementLayout = (LinearLayout) findViewById(R.id.service_record_layout);
		cardManageLayout = (LinearLayout) findViewById(R.id.debit_card_out_layout);
		limitLayout = (LinearLayout) findViewById(R.id.debit_card_income_layout);
		logoutLayout = (LinearLayout) findViewById(R.id.account_logout_layout);
		
		backButton.setOnClickListener(this);
		topUpLayout.setOnClickListener(this);
		identityLayout.setOnClickListener(this);
		merchantLayout.setOnClickListener(this);
		bankCardLayout.setOnClickListener(this);
		passwordLayout.setOnClickListener(this);
		orderQueryLayout.setOnClickListener(this);
		transferLayout.setOnClickListener(this);
		billLayout.setOnClickListener(this);
		statementLayout.setOnClickListener(this);
		cardManageLayout.setOnClickListener(this);
		limitLayout.setOnClickListener(this);
		logoutLayout.setOnClickListener(this);
		
		// The back button and logout row get no touch listener, so they never switch to the
		// pressed background.
		topUpLayout.setOnTouchListener(this);
		identityLayout.setOnTouchListener(this);
		merchantLayout.setOnTouchListener(this);
		bankCardLayout.setOnTouchListener(this);
		passwordLayout.setOnTouchListener(this);
		orderQueryLayout.setOnTouchListener(this);
		transferLayout.setOnTouchListener(this);
		billLayout.setOnTouchListener(this);
		statementLayout.setOnTouchListener(this);
		cardManageLayout.setOnTouchListener(this);
		limitLayout.setOnTouchListener(this);

		if(AppEnv.getInstance().session != null && AppEnv.getInstance().session.getCard() != null) {
			bankCardNumber = AppEnv.getInstance().session.getCard().getCardNumber();
		}
	}

	// Switches the row background while it is pressed
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_CANCEL also restores the normal background, so a press that slides off the row
		// does not leave it highlighted.
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setBackgroundResource(2131099807);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			v.setBackgroundResource(2131099688);
		}
		// Returns false so the event is not consumed and onClick still fires.
		return false;
	}
}
