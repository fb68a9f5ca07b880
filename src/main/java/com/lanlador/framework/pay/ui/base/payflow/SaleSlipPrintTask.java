/*
 * Submits the captured sale slip and then the payment, and sends the user to a result page.
 * onPreExecute shows a non-cancelable progress dialog. On the background thread, submitPayment
 * compresses and signs the slip bitmap, sends the signature through buildStatusInfo, and posts the
 * payment with the call chosen by PayConfig.currentType. onPostExecute dismisses the dialog and
 * picks a page or message from the result. The dialog lives in a static field on SaleSlipActivity,
 * so every task shares it.
 */
package com.lanlador.framework.pay.ui.base.payflow;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.lanlador.framework.pay.model.SuccessResult;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.PayConfig;
import com.lanlador.framework.pay.core.PayType;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.util.BitmapHelper;
import com.lanlador.framework.util.SignatureHelper;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;

final class SaleSlipPrintTask extends AsyncTask {

	final SaleSlipActivity saleSlipActivity;

	private SaleSlipPrintTask(SaleSlipActivity saleSlipActivity) {

		this.saleSlipActivity = saleSlipActivity;

	}

	// The byte argument only tells this constructor apart; it is ignored.
	SaleSlipPrintTask(SaleSlipActivity saleSlipActivity, byte marker) {

		this(saleSlipActivity);

	}

	private SuccessResult submitPayment() {

		// When no bitmap was captured, this empty stream stays in place and signing proceeds over
		// an empty byte array.
		ByteArrayOutputStream bao = new ByteArrayOutputStream();

		if (this.saleSlipActivity.slipBitmap != null)
			bao = BitmapHelper.compress(this.saleSlipActivity.slipBitmap);
		else
			Log.e("SaleSlipActivity", "无法转成bitmap");

		// Fills the shared activity field from AppEnv's cacheStore on first use.
		if (this.saleSlipActivity.paymentService == null) {

			this.saleSlipActivity.paymentService = AppEnv.getInstance().cacheStore;

		}

		try {

			new SignatureHelper();
			String signatureStr = SignatureHelper.sign(bao.toByteArray());

			// A null from buildStatusInfo stops the payment. Code -999 marks this case for
			// onPostExecute.
			if (this.saleSlipActivity.paymentService.buildStatusInfo(signatureStr,
					this.saleSlipActivity.tradeNo) == null) {

				SuccessResult result = new SuccessResult();
				result.code = -999;

				return result;

			}

			// When no last location is stored, both coordinates stay 0 and the location string
			// stays ",". Otherwise latitude 31.2 and longitude 121.5 give "31.2,121.5".
			double latitude = 0.0D;
			double longitude = 0.0D;
			String location = ",";

			if (AppEnv.getInstance().database.getLastLocation() != null) {

				latitude = AppEnv.getInstance().database.getLastLocation()
						.getLatitude();
				longitude = AppEnv.getInstance().database.getLastLocation()
						.getLongitude();
				location = new StringBuilder(String.valueOf(latitude))
						.append(",").append(longitude).toString();

			}

			String payMode = "PAY_IPOS";

			// The pay type picks the call. These two types pay with the session account id and
			// token, the next two use buildPayResult, and all others use createPayResult.
			if ((PayConfig.currentType == PayType.TYPE_NONGHUIWANJIA)
					|| (PayConfig.currentType == PayType.TYPE_XUESHENGFU)) {

				// The member id and token are read from the session at the time of the call.
				SuccessResult result = this.saleSlipActivity.paymentService
						.createPayResultFull(
								payMode,
								this.saleSlipActivity.cardInfo,
								this.saleSlipActivity.tradeNo,
								String.valueOf(AppEnv.getInstance().session.getMemberId()),
								AppEnv.getInstance().session.getToken(),
								location);

				return result;

			}

			if ((PayConfig.currentType == PayType.TYPE_SANSHENG)
					|| (PayConfig.currentType == PayType.TYPE_MAILUOKAFEI)) {

				SuccessResult result = this.saleSlipActivity.paymentService
						.buildPayResult(payMode, this.saleSlipActivity.cardInfo,
								this.saleSlipActivity.tradeNo, location);

				return result;

			}

			SuccessResult result = this.saleSlipActivity.paymentService
					.createPayResult(payMode, this.saleSlipActivity.cardInfo,
							this.saleSlipActivity.tradeNo, location);

			return result;

		} catch (JSONException e) {

			// Either exception yields null, which onPostExecute treats like code -1.
			e.printStackTrace();

			return null;

		} catch (PayException e) {

			e.printStackTrace();

		}

		return null;

	}

	@Override
	protected final Object doInBackground(Object... params) {

		return submitPayment();

	}

	@Override
	protected final void onPostExecute(Object obj) {

		SuccessResult result = (SuccessResult) obj;
		super.onPostExecute(result);

		// The dialog is dismissed before any routing, so it closes on every outcome.
		if ((SaleSlipActivity.progressDialog != null)
				&& (SaleSlipActivity.progressDialog.isShowing())) {

			SaleSlipActivity.progressDialog.dismiss();

		}

		if ((result == null) || (result.code == -1)) {

			// With failureResultPage a failure result page opens. Otherwise only a load-failure message
			// is shown.
			if (PayConfig.failureResultPage) {

				Bundle bundle = new Bundle();

				// Only the heading changes with the pay type: recharge gets its own failure
				// wording.
				if (PayConfig.currentType == PayType.TYPE_ACCOUNT_RECHARGE) {

					bundle.putString("suceessdetail",
							"充值失败");

				} else {

					bundle.putString("suceessdetail",
							"支付失败");

				}

				bundle.putString("detail",
						"交易遇到问题," + "请稍后查询订单状态或致电客服核实");

				// SORF is set to false in both failure bundles and is never set in the success
				// bundle.
				bundle.putBoolean("SORF", false);
				bundle.putString("result",
						this.saleSlipActivity.getResources().getString(R.string.cswpierpay_com_lanlador_framework_pay));
				UiEnv.getInstance().openPage(39, bundle);

			} else {

				UiEnv.getInstance().showMessage(this.saleSlipActivity,
						saleSlipActivity.getResources().getString(R.string.load_fail_com_lanlador_framework_pay), new Object[] { "" });

			}

			return;

		}

		// isSuccess is checked before the specific codes 29 and -999.
		if (result.isSuccess()) {

			Bundle localBundle = new Bundle();

			if (PayConfig.currentType == PayType.TYPE_ACCOUNT_RECHARGE) {

				localBundle.putString("suceessdetail", "充值成功");

			} else {

				localBundle.putString("suceessdetail",
						"支付成功");

			}

			localBundle.putString("result",
					this.saleSlipActivity.getResources().getString(R.string.cswpierpay_com_lanlador_framework_pay));
			// On success the server's code and msg go through as _code and _message. The print
			// bill is added only when it is present.
			localBundle.putInt("_code", result.code);
			localBundle.putString("_message", result.msg);

			if (this.saleSlipActivity.printBill != null) {

				localBundle.putSerializable("FLAG_PRINT_BILL", this.saleSlipActivity.printBill);

			}

			// Only on success are the other pages finished before page 39 opens. Failure pages
			// open on top of the existing ones.
			UiEnv.getInstance().finishOtherPages();
			UiEnv.getInstance().openPage(39, localBundle);

		} else if (result.code == 29) {

    		// Code 29 opens page 1 with no bundle.
    		UiEnv.getInstance().openPage(1, null);

    	} else if (result.code == -999) {

			// -999 is the code submitPayment sets when buildStatusInfo returns null. It is shown
			// as a plain load failure.
			UiEnv.getInstance().showMessage(this.saleSlipActivity,
					saleSlipActivity.getResources().getString(R.string.load_fail_com_lanlador_framework_pay), new Object[] { "" });

    	} else {

			// Any other code opens the failure page with the server's msg as the detail.
			Bundle localBundle = new Bundle();

			if (PayConfig.currentType == PayType.TYPE_ACCOUNT_RECHARGE) {

				localBundle.putString("suceessdetail", "充值失败");

			} else {

				localBundle.putString("suceessdetail", "支付失败");

			}

			localBundle.putString("detail", result.msg);
			localBundle.putBoolean("SORF", false);
			localBundle.putString("result",
					this.saleSlipActivity.getResources().getString(R.string.cswpierpay_com_lanlador_framework_pay));
			UiEnv.getInstance().openPage(39, localBundle);

		}

	}

	@Override
	protected final void onPreExecute() {

		super.onPreExecute();

		// A new dialog is created only when none is showing, so overlapping tasks reuse the
		// visible one.
		if ((SaleSlipActivity.progressDialog == null)
				|| (!SaleSlipActivity.progressDialog.isShowing())) {

			SaleSlipActivity.progressDialog = ProgressDialog.show(this.saleSlipActivity.context, "",
					"请稍候");
			SaleSlipActivity.progressDialog.setCancelable(false);

		}

	}
}
