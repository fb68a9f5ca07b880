/*
 * Builds a card identity request from a card number, an ID photo and a selfie, then submits it.
 * The card number is typed in or filled from a card scan. onCreate builds two tip dialogs whose OK
 * buttons use TakePhoto1ClickListener and TakePhoto2ClickListener, and attaches listener classes
 * to the scan, agreement, submit, back and photo areas. onActivityResult handles request 101 (ID
 * photo) and request 102 (selfie), turning each capture into a bitmap and JPEG bytes. Request 274
 * fills the card number from a scan, and requests 819 and 2336 start CardIdentityPhotoSubmitTask.
 * The submit button's tag starts at 0 and becomes 1 only once both bitmaps are present.
 */
package com.lanlador.framework.pay.ui.base.card;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.model.EncryptedCardData;
import com.lanlador.framework.pay.ui.ExActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 卡认证
 */
public class CardIdentityPhotoActivity extends ExActivity {

	/**
	 * These hold the decoded ID photo and selfie; each capture branch checks the other bitmap to
	 * decide whether the submit tag becomes 1.
	 */
	private Bitmap frontBitmap = null;
	private Bitmap backBitmap = null;
	/**
	 * One tip dialog per photo, both built in onCreate, each with its own OK button listener.
	 */
	Dialog frontTipDialog;
	Dialog backTipDialog;
	/**
	 * JPEG bytes of the captured photos, rebuilt on every new capture; they are package-private,
	 * so other classes in this package can read them.
	 */
	byte[] frontImageBytes;
	byte[] backImageBytes;
	PayGateway infoSource;

	/** 返回. */
	private ImageView backButton;
	/** 刷卡取号. */
	private LinearLayout scanButtonLayout;
	/** 卡号. */
	EditText cardNumberEdit1;
	/** 卡号. */
	EditText cardNumberEdit2;
	/** 卡信息. */
	EncryptedCardData cardInfo;
	/** 卡号. */
	String cardNumber;
	/** 身份证照片提示框. */
	private TextView idPicTip;
	/** 自拍照片提示框. */
	private TextView myPicTip;
	/** 身份证照片. */
	private ImageView idPicView;
	/** 自拍照片. */
	private ImageView myPicView;
	/** 自拍照片布局. */
	private LinearLayout myPicLayout;
	/** 身份证照片布局. */
	private LinearLayout idPicLayout;
	/** 保存为用户. */
	CheckBox saveUserCheck;
	/** 协议链接. */
	private TextView agreeText;
	/** 提交. */
	private TextView submitButton;

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 2336 submits only when the result is 2320, while request 819 submits whatever
		// its result code is.
		if (requestCode == 2336) {
			if (resultCode == 2320) {
				CardIdentityPhotoSubmitTask csr = new CardIdentityPhotoSubmitTask(
						this, this, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay);
				csr.execute();
			}
		} else if (requestCode == 819) {
			// 卡认证
			CardIdentityPhotoSubmitTask csr = new CardIdentityPhotoSubmitTask(
					this, this, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay);
			csr.execute();
		} else if (requestCode == 101) {
			// 拍摄身份证照片
			try {
				// The ID photo is read from temp1.jpg in photoDir, and the finally block below
				// deletes that file after the bytes are taken.
				final String photoUrl1 = AppEnv.getInstance().photoDir
						+ File.separator + "temp1" + ".jpg";
				// 检查sd卡可用性
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					try {
						// 直接获取文件中的图片，再次优化
						final BitmapFactory.Options option = new BitmapFactory.Options();
						// 最大分辨率768*1024
						final int imageWidth = 768;
						final int imageHeight = 1024;
						// Decoding once with inJustDecodeBounds reads only the image size, so
						// FlightUtils.calculateInSampleSize can pick a sample size against the 768
						// by 1024 target before the real decode.
						option.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(photoUrl1, option);
						option.inSampleSize = FlightUtils.calculateInSampleSize(option,
								imageWidth, imageHeight);
						option.inJustDecodeBounds = false;
						frontBitmap = BitmapFactory
								.decodeFile(photoUrl1, option);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Without mounted external storage, the bitmap comes from the intent's "data"
					// extra instead; with no extras the method returns and frontBitmap keeps its
					// earlier value.
					if (data == null || data.getExtras() == null) {
						return;
					}
					frontBitmap = (Bitmap) data.getExtras().get("data");
				}

				// If no bitmap was obtained, the method stops before touching the image view or
				// the submit button.
				if (frontBitmap == null) {
					return;
				}
				ByteArrayOutputStream os = null;
				try {
					os = new ByteArrayOutputStream(1024);
					// The bitmap is re-encoded as JPEG at quality 100, and the byte count is
					// compared with 5 * 1024 * 1024 = 5,242,880. A larger result only shows a
					// message and leaves the image view and tip as they were.
					frontBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
							os);
					frontImageBytes = null;
					frontImageBytes = os.toByteArray();
					// 5M图片限制
					if (frontImageBytes.length > 5 * 1024 * 1024) {
						UiEnv.getInstance().showMessage(
								this,
								getString(R.string.upload_image_large_com_lanlador_framework_pay));
					} else {
						idPicView.setImageBitmap(frontBitmap);
						idPicTip.setVisibility(View.GONE);
						// The tag becomes 1 only if the selfie already exists; the selfie branch
						// checks for the ID photo the same way, so the two captures can happen in
						// either order.
						if (backBitmap != null) {
							submitButton.setTag(1);// set Tag,为一个高亮
							submitButton
									.setBackgroundResource(R.drawable.btn_submit);
						}
					}
				} catch (Exception ee) {
					ee.printStackTrace();
				} finally {
					try {
						if (os != null) {
							os.close();
						}
						// The temporary file is removed after the stream is closed, whether or not
						// encoding succeeded.
						FlightUtils.deleteFile(photoUrl1);
					} catch (IOException e) {
						e.printStackTrace();
						Log.e("CardIdentityPhotoActivity",
								"onActivityResult1##" + e.toString());
					}
				}

			} catch (Exception e) {
				Log.e("CardIdentityPhotoActivity",
						"onActivityResult#1#" + e.toString());
			}
		} else if (requestCode == 102) {
			// 拍摄自拍照片
			try {
				// Same steps as the ID photo branch, but using temp2.jpg and backBitmap.
				final String photoUrl = AppEnv.getInstance().photoDir
						+ File.separator + "temp2" + ".jpg";
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					try {
						// 直接获取文件中的图片，再次优化
						final BitmapFactory.Options option = new BitmapFactory.Options();
						// 最大分辨率768*1024
						final int imageWidth = 768;
						final int imageHeight = 1024;
						option.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(photoUrl, option);
						option.inSampleSize = FlightUtils.calculateInSampleSize(option,
								imageWidth, imageHeight);
						option.inJustDecodeBounds = false;
						backBitmap = BitmapFactory.decodeFile(photoUrl,
								option);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					if (data == null || data.getExtras() == null) {
						return;
					}
					backBitmap = (Bitmap) data.getExtras().get("data");
				}
				if (backBitmap != null) {
					ByteArrayOutputStream os = null;
					try {
						os = new ByteArrayOutputStream(1024);
						backBitmap.compress(Bitmap.CompressFormat.JPEG,
								100, os);
						backImageBytes = null;
						backImageBytes = os.toByteArray();
						if (backImageBytes.length > 5 * 1024 * 1024) {
							UiEnv.getInstance()
									.showMessage(this,
											getString(R.string.upload_image_large_com_lanlador_framework_pay));
						} else {
							myPicView.setImageBitmap(backBitmap);
							myPicTip.setVisibility(View.GONE);
							// In this branch only the tag depends on the ID photo; the button
							// background is set whenever the selfie is accepted.
							if (frontBitmap != null) {
								submitButton.setTag(1);// set Tag,为一个高亮
							}
							submitButton
									.setBackgroundResource(R.drawable.btn_submit);
						}
					} catch (Exception ee) {
						ee.printStackTrace();
					} finally {
						try {
							if (os != null) {
								os.close();
							}
							FlightUtils.deleteFile(photoUrl);
						} catch (IOException e) {
							e.printStackTrace();
							Log.e("CardIdentityPhotoActivity",
									"onActivityResult1##" + e.toString());
						}
					}

				}

			} catch (Exception e) {
				Log.e("CardIdentityPhotoActivity",
						"onActivityResult#2#" + e.toString());
			}
		} else if (requestCode == 274) {
			// 扫描银行卡
			if (resultCode == 273) {
				// A scan returns an EncryptedCardData under "cardinfo". Only a masked number
				// longer than 10 characters is formatted into the first card-number field, e.g. a
				// 16-character value is used and a 10-character one is ignored.
				cardInfo = (EncryptedCardData) data.getSerializableExtra("cardinfo");
				if (cardInfo != null && cardInfo.getMaskedPan() != null && cardInfo.getMaskedPan().length() > 10) {
					cardNumberEdit1.setText(FlightUtils.formatCardNo(cardInfo
							.getMaskedPan()));
				}
			}
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_identity_photo_com_lanlador_framework_pay);
		// Both tip dialogs are built up front, each from its own layout with the transparent
		// style, and each OK button gets a separate take-photo listener.
		View viewTip = LayoutInflater.from(this).inflate(
				R.layout.tip_photo_front_com_lanlador_framework_pay, null);
		ImageView btnOk = (ImageView) viewTip.findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(new TakePhoto1ClickListener(this));
		frontTipDialog = new Dialog(this, R.style.Transparent_com_lanlador_framework);
		frontTipDialog.setContentView(viewTip);
		viewTip = LayoutInflater.from(this).inflate(
				R.layout.tip_photo_behind_com_lanlador_framework_pay, null);
		btnOk = (ImageView) viewTip.findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(new TakePhoto2ClickListener(this));
		backTipDialog = new Dialog(this, R.style.Transparent_com_lanlador_framework);
		backTipDialog.setContentView(viewTip);

		final TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("卡认证");
		backButton = (ImageView) findViewById(R.id.img_back);
		scanButtonLayout = (LinearLayout) findViewById(R.id.lin_btnshuakaquhao);
		scanButtonLayout.setOnClickListener(new SwipeCardClickListener(this));
		cardNumberEdit1 = (EditText) findViewById(R.id.ed_cardofnumber_1);
		cardNumberEdit2 = (EditText) findViewById(R.id.ed_cardofnumber_2);
		idPicTip = (TextView) findViewById(R.id.tvIdPic);
		myPicTip = (TextView) findViewById(R.id.tvMyPic);
		idPicView = (ImageView) findViewById(R.id.ivIdPic);
		myPicView = (ImageView) findViewById(R.id.ivMyPic);
		myPicLayout = (LinearLayout) findViewById(R.id.btnMyPic);
		idPicLayout = (LinearLayout) findViewById(R.id.btnIdPic);
		saveUserCheck = (CheckBox) findViewById(R.id.cbSaveUser);
		agreeText = (TextView) findViewById(R.id.tv_agree);
		agreeText.setOnClickListener(new BankcardAgreementClickListener(this));
		submitButton = (TextView) findViewById(R.id.btnSubmit);
		submitButton.setTag(0);// 默认不高亮
		// 监听输入变化
		cardNumberEdit1.addTextChangedListener(new CardNumberTextWatcher(this));
		backButton.setOnClickListener(new FinishClickListener(this));
		submitButton.setOnClickListener(new SubmitCardClickListener(this));
		idPicLayout.setOnClickListener(new ShowDialogClickListener(this));
		myPicLayout.setOnClickListener(new IdentityPhotoDialogClickListener(this));

	}
}
