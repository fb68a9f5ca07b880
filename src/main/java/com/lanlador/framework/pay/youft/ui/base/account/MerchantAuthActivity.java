/*
 * Merchant authentication form: the user picks merchant or company type and enters a name and
 * address. For the company type, the user must also photograph the business license before
 * submitting. The submit button's tag carries the screen state that SubmitClickListener reads: 1
 * means the form can be submitted, and 2 means it was already submitted and the button only
 * closes. onCreate sets the starting state from the session's merchant status. CameraClickListener
 * and onActivityResult supply imageBytes, and SubmitTask sends the form and switches to the
 * submitted tab on success.
 */
package com.lanlador.framework.pay.youft.ui.base.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.youft.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.ui.ExActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class MerchantAuthActivity extends ExActivity implements CompoundButton.OnCheckedChangeListener {
	TextView submitButton;
	LinearLayout infoTab1;
	LinearLayout infoTab2;
	private ImageView backButton;
	private TextView nameText;
	private TextView phoneText;
	private TextView idCardText;
	private TextView idNameText;
	EditText corpNameEdit;
	EditText corpAddrEdit;
	RadioButton merchantRadio;
	RadioButton corpRadio;
	private TextView idCardTitleText;
	private TextView idNameTitleText;
	private TextView corpNameLabel;
	private TextView corpAddrLabel;
	private TextView idPicHint;
	private LinearLayout idPicLayout;
	private ImageView idPicView;
	/**
	 * Set by the camera result and cleared when the merchant type is chosen; SubmitClickListener
	 * requires it for the company type.
	 */
	Bitmap idPicBitmap = null;
	PayGateway merchantService;
	/**
	 * JPEG bytes of idPicBitmap at quality 90, which SubmitTask signs for the company type.
	 */
	byte[] imageBytes;

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		// 2336 is the request code SubmitTask uses when the server replies with code 29; only a
		// result code of 2320 resubmits the form.
		if (reqCode == 2336) {
			if (resultCode == 2320) {
				new SubmitTask(this, this,
						R.string.loading_com_lanlador_framework_pay,
						R.string.load_fail_com_lanlador_framework_pay)
						.execute(new Void[0]);
			}
		} else if (reqCode == 819) {
			// Any result for request 819 resubmits, whatever the result code.
			new SubmitTask(this, this,
					R.string.loading_com_lanlador_framework_pay,
					R.string.load_fail_com_lanlador_framework_pay).execute(new Void[0]);
		} else {
			if (reqCode == 101) {
				// result of the camera capture started by CameraClickListener
				try {
					String filePath = AppEnv.getInstance().photoDir
							+ File.separator + "temp1.jpg";
					if (Environment.getExternalStorageState().equals("mounted")) {
						try {
							BitmapFactory.Options opts = new BitmapFactory.Options();
							// The first pass reads only the image bounds, so calculateInSampleSize
							// can pick a sample size against a 600 by 800 target before the full
							// decode.
							opts.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(filePath, opts);
							opts.inSampleSize = FlightUtils
									.calculateInSampleSize(opts, 600, 800);
							opts.inJustDecodeBounds = false;
							idPicBitmap = BitmapFactory.decodeFile(filePath, opts);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					} else if (data != null && data.getExtras() != null) {
						idPicBitmap = (Bitmap) data.getExtras().get("data");
					} else {
						return;
					}
					// Stops when idPicBitmap is null, leaving the preview, hint and submit button
					// unchanged.
					if (idPicBitmap == null) {
						return;
					}

					ByteArrayOutputStream stream = null;
					try {
						stream = new ByteArrayOutputStream(1024);
						idPicBitmap.compress(Bitmap.CompressFormat.JPEG, 90,
								stream);
						imageBytes = null;
						// Example: a 6,000,000-byte result exceeds 5,242,880 (5 x 1024 x 1024)
						// bytes, so the message below is shown and the preview and submit state
						// stay as they were.
						imageBytes = stream.toByteArray();
						// images larger than 5 MB are rejected
						if (imageBytes.length <= 5242880) {
							idPicView.setImageBitmap(idPicBitmap);
							idPicHint.setVisibility(View.GONE);
							submitButton.setTag(1);
							submitButton
									.setBackgroundResource(R.drawable.btn_submit);
						} else {
							UiEnv.getInstance().showMessage(
									this,
									getString(R.string.upload_image_large_com_lanlador_framework_pay));
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {
							if (stream != null) {
								stream.close();
							}
							// Runs after every compression attempt, so temp1.jpg is removed even
							// when compression fails or the image is too large.
							FlightUtils.deleteFile(filePath);
						} catch (IOException e2) {
							e2.printStackTrace();
							Log.e("MerchantAuthActivity",
									"onActivityResult1##" + e2.toString());
						}
						
					}
				} catch (Exception e) {
					Log.e("MerchantAuthActivity",
							"onActivityResult#1#" + e.toString());
				}

			}
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both radios share this listener, so the outcome depends only on which type is checked
		// now, not on which button fired.
		if (merchantRadio.isChecked()) {
			idCardTitleText.setText("身份证:");
			idNameTitleText.setText("姓名:");
			corpNameLabel.setText("商户名称:");
			corpAddrLabel.setText("商户地址:");
			// The merchant type needs no photo: the picker is hidden, any captured image is
			// discarded and submit is re-enabled with tag 1.
			idPicLayout.setVisibility(View.GONE);
			idPicBitmap = null;
			imageBytes = null;
			idPicView.setImageResource(R.drawable.img_head_none2);
			submitButton.setBackgroundResource(R.drawable.btn_submit);
			submitButton.setTag(1);
		} else {
			idCardTitleText.setText("法人身份证:");
			idNameTitleText.setText("法人姓名:");
			corpNameLabel.setText("公司名称:");
			corpAddrLabel.setText("公司地址:");
			idPicLayout.setVisibility(View.VISIBLE);
			// The company type shows the photo picker and swaps the background but keeps the tag,
			// so submitting without a photo is caught by SubmitClickListener.
			submitButton.setBackgroundResource(R.drawable.btn_submit2);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.merchantauth_com_lanlador_framework_pay_youft);
		TextView titleText = (TextView) this.findViewById(R.id.tv_title);
		titleText.setText("商户认证");
		this.backButton = (ImageView) this.findViewById(R.id.img_back);
		this.nameText = (TextView) this.findViewById(R.id.tvName);
		this.phoneText = (TextView) this.findViewById(R.id.tvPhone);
		this.idCardTitleText = (TextView) this.findViewById(R.id.tvIdCardTitle);
		this.idCardText = (TextView) this.findViewById(R.id.tvIdCard);
		this.idNameTitleText = (TextView) this
				.findViewById(R.id.tvIdNameTitle);
		this.idNameText = (TextView) this.findViewById(R.id.tvIdName);
		this.corpNameLabel = (TextView) this.findViewById(R.id.tvCorpName);
		this.corpNameEdit = (EditText) this.findViewById(R.id.edCorpName);
		this.corpAddrLabel = (TextView) this.findViewById(R.id.tvCorpAddr);
		this.corpAddrEdit = (EditText) this.findViewById(R.id.edCorpAddr);
		this.merchantRadio = (RadioButton) this.findViewById(R.id.rdoMerchant);
		this.corpRadio = (RadioButton) this.findViewById(R.id.rdoCorp);
		this.idPicHint = (TextView) this.findViewById(R.id.tvIdPic);
		this.idPicView = (ImageView) this.findViewById(R.id.ivIdPic);
		this.idPicLayout = (LinearLayout) this.findViewById(R.id.btnIdPic);
		this.submitButton = (TextView) this.findViewById(R.id.btnSubmit);
		this.infoTab1 = (LinearLayout) this.findViewById(R.id.tabInfo1);
		this.infoTab2 = (LinearLayout) this.findViewById(R.id.tabInfo2);
		this.nameText.setText(AppEnv.getInstance().session.getName());
		// The session uid is shown in both the phone field and the ID card field.
		this.phoneText.setText(new StringBuilder().append(
				AppEnv.getInstance().session.getUid()).toString());
		this.idCardText
				.setText(AppEnv.getInstance().session.getUid());
		this.idNameText.setText(AppEnv.getInstance().session.getName());
		// Status 1 or 3 opens the editable form. Status 2, the value SubmitTask stores after a
		// successful submit, opens the submitted tab with a close-only button.
		if (AppEnv.getInstance().session.getMerchantStatus() == 1 || AppEnv.getInstance().session.getMerchantStatus() == 3) {
			this.submitButton.setTag(Integer.valueOf(1));
		} else{
			if (AppEnv.getInstance().session.getMerchantStatus() == 2) {
				this.infoTab1.setVisibility(View.GONE);
				this.infoTab2.setVisibility(View.VISIBLE);
				this.submitButton.setText("确 定");
				this.submitButton.setTag(Integer.valueOf(2));
				this.submitButton.setBackgroundResource(R.drawable.btn_submit);
			}
		}
		this.backButton.setOnClickListener(new FinishClickListener(this));
		this.submitButton.setOnClickListener(new SubmitClickListener(this));
		this.idPicLayout.setOnClickListener(new CameraClickListener(this));
		this.merchantRadio.setOnCheckedChangeListener(this);
		this.corpRadio.setOnCheckedChangeListener(this);
	}
}
