/*
 * Builds the electronic sales slip from the extras handed on by the signing page or by the reader:
 * the price, the trade number and the encrypted card data. The same card number and timestamp fill
 * both the on-screen slip and printBill, so a printed receipt matches what was displayed. The
 * signature image is loaded from the app's files directory by trade number when it exists. The
 * back, close and print listeners each receive this page and work on its fields.
 */
package com.lanlador.framework.pay.ui.base.payflow;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.devapi.trade.TradeRecord;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.model.EncryptedCardData;
import com.lanlador.framework.pay.ui.ExActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Electronic sales slip (page 38): shows the card payment with the customer's signature. Confirm
 * captures the slip and submits the payment through SaleSlipPrintTask.
 */
public class SaleSlipActivity extends ExActivity {
	/**
	 * Static, so a dialog still showing from an earlier run is reused by SaleSlipPrintTask.
	 */
	static ProgressDialog progressDialog;
	/**
	 * The page itself, kept for the listeners.
	 */
	Context context;
	PayGateway paymentService;
	EncryptedCardData cardInfo;
	String price;
	String tradeNo;
	/**
	 * Stays null here; only the listeners assign it.
	 */
	Bitmap slipBitmap;
	/**
	 * The slip area, kept so that it can be captured as an image.
	 */
	View slipView;
	/**
	 * The slip as a receipt, handed to the result page for printing.
	 */
	TradeRecord printBill;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_slip_com_lanlador_framework_pay);
		this.context = this;
		// Extras from page 37, or from the reader for devices without a signature page.
		Bundle params = getIntent().getExtras();
		// Each extra is optional, and a missing one leaves its field null.
		if (params.containsKey("pric"))
			price = params.getString("pric");
		if (params.containsKey("trade_no"))
			tradeNo = params.getString("trade_no");
		if (params.containsKey("cardinfo"))
			cardInfo = (EncryptedCardData) params.getSerializable("cardinfo");

		((TextView) findViewById(R.id.tv_title)).setText("电子签购单");
		findViewById(R.id.img_back).setOnClickListener(new SaleSlipBackListener(this));
		findViewById(R.id.tv_back).setOnClickListener(new SaleSlipCloseListener(this));
		findViewById(R.id.lin_print).setOnClickListener(new SaleSlipPrintListener(this));
		this.slipView = findViewById(R.id.lin_signPic);

		// Without card data the card number is left empty on both the slip and the record.
		String cardNo = cardInfo != null ? FlightUtils.cutMiddle(cardInfo.getMaskedPan()) : "";
		// Taken once when the page opens, and used on both the slip and the receipt.
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		((TextView) findViewById(R.id.tv_name)).setText(AppEnv.getInstance().session.getName());
		((TextView) findViewById(R.id.tv_posId)).setText(AppEnv.getInstance().session.getPosId());
		((TextView) findViewById(R.id.tv_card_no)).setText(cardNo);
		((TextView) findViewById(R.id.tv_type)).setText(getResources().getString(R.string.cswpierpay_com_lanlador_framework_pay));
		((TextView) findViewById(R.id.tv_orderno)).setText(tradeNo);
		((TextView) findViewById(R.id.tv_datetime)).setText(date);
		((TextView) findViewById(R.id.tv_amount)).setText(price + "元");
		// Page 37 saves the signature under the trade number; readers that skip page 37 leave none.
		File signFile = new File(getFilesDir(), tradeNo + ".png");
		// Without the file the signature view is left as the layout defines it.
		if (signFile.exists())
			((ImageView) findViewById(R.id.img_sign)).setImageBitmap(BitmapFactory.decodeFile(signFile.getPath()));

		// Filled from the same values the slip shows, so the printed receipt matches the screen.
		printBill = new TradeRecord();
		printBill.setProductName(getResources().getString(R.string.cswpierpay_com_lanlador_framework_pay));
		printBill.setTradeNo(tradeNo);
		printBill.setTermNo(AppEnv.getInstance().session.getPosId());
		printBill.setMemberName(AppEnv.getInstance().session.getName());
		printBill.setCardNo(cardNo);
		printBill.setDate(date);
		printBill.setAmount(price);
		printBill.setMemberNo(String.valueOf(AppEnv.getInstance().session.getMemberId()));
		// The pages before this one hand on no note for the payment.
		printBill.setReason("");
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed with the page. Clearing the static makes the next run create a
		// new dialog rather than reuse one bound to a destroyed page.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
		super.onDestroy();
	}
}
