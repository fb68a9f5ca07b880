/*
 * Result page for payment flows, driven entirely by the launching extras. "SORF" selects success
 * or failure, "type" selects the withdrawal rows and the navigation on exit, and "FLAG_PRINT_BILL"
 * supplies the record to print. When there is a record and the configured reader is type 32, a
 * BluetoothPayController opens in print mode; the print button asks for confirmation before
 * printing through PayResultPrintListener. The reader is closed in onDestroy.
 */
package com.lanlador.framework.pay.ui.base.payflow;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.PayConfig;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.devapi.DeviceApi;
import com.lanlador.framework.pay.devapi.swiper.BluetoothPayController;
import com.lanlador.framework.pay.devapi.trade.TradeRecord;
import com.lanlador.framework.pay.ui.ExActivity;

/**
 * Result page (page 39) of every card and account flow: success or failure, the detail text,
 * the withdrawal amount and fee (type 2), and printing of the sales slip on readers that print.
 */
public class PayResultActivity extends ExActivity implements View.OnClickListener {
	/**
	 * The reader opened in print mode; null when nothing is to be printed or the reader cannot.
	 */
	DeviceApi printer;
	/**
	 * The receipt passed in under "FLAG_PRINT_BILL"; it stays null when there is nothing to print.
	 */
	TradeRecord printBill;
	private boolean success;
	/**
	 * 1 and 3 keep the user on the previous page, and 2 shows the withdrawal amount and fee; any
	 * other value behaves as a payment.
	 */
	private int type;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSubmit2) {
			new AlertDialog.Builder(this).setMessage("是否打印签购单")
					.setPositiveButton("打印", new PayResultPrintListener(this))
					.setNegativeButton("取消", null).show();
		} else if (v.getId() == R.id.lin_submit || v.getId() == R.id.img_back) {
			// A successful payment goes home; card binding/deletion and failures go back.
			if (success && type != 1 && type != 3) {
				UiEnv.getInstance();
				UiEnv.openPage(8, null);
			}
			// The page always closes, whether or not the home page was opened first.
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.proc_result_com_lanlador_framework_pay);
		Bundle params = getIntent().getExtras();
		// A missing "SORF" extra counts as success.
		success = params.getBoolean("SORF", true);
		type = params.getInt("type", 0);
		if (params.containsKey("FLAG_PRINT_BILL"))
			printBill = (TradeRecord) params.getSerializable("FLAG_PRINT_BILL");

		((TextView) findViewById(R.id.tv_title)).setText(params.getString("result"));
		findViewById(R.id.img_back).setOnClickListener(this);
		((ImageView) findViewById(R.id.ivIcon)).setImageResource(success ? R.drawable.image_smileface : R.drawable.image_cryface);
		((TextView) findViewById(R.id.tv_successpay)).setText(params.getString("suceessdetail"));
		((TextView) findViewById(R.id.tv_detail)).setText(params.getString("detail"));
		LinearLayout withdrawLayout = (LinearLayout) findViewById(R.id.lin_tixian);
		// Only type 2 shows the amount and fee; every other type hides both the withdrawal row and
		// the row that holds the fee.
		if (type == 2) {
			((TextView) findViewById(R.id.tv_money)).setText("提现金额：" + params.getString("money") + "元");
			((TextView) findViewById(R.id.tv_fee)).setText("手续费：" + params.getString("charger") + "元");
		} else {
			withdrawLayout.setVisibility(View.GONE);
			((View) findViewById(R.id.tv_fee).getParent()).setVisibility(View.GONE);
		}
		// The phone row is always hidden.
		findViewById(R.id.tv_tel).setVisibility(View.GONE);
		findViewById(R.id.lin_submit).setOnClickListener(this);
		TextView printButton = (TextView) findViewById(R.id.btnSubmit2);
		if (printBill != null) {
			printButton.setText("打印签购单");
			printButton.setOnClickListener(this);
			// Only the Bluetooth POS (32) prints; it is opened in mode 3 (print).
			if (PayConfig.readerType == 32) {
				// The page is passed twice to PayResultPrintHandler. The controller is opened as
				// soon as the page is created, so it is ready by the time the user chooses to
				// print.
				printer = new BluetoothPayController(this, 3, new PayResultPrintHandler(this, this), null);
				printer.openDevice();
			}
		} else {
			printButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		// The reader is released only when one was opened in onCreate.
		if (printer != null)
			printer.closeDevice();
		super.onDestroy();
	}
}
