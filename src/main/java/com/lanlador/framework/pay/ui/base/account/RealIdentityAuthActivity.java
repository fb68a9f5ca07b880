/*
 * Real-name verification screen. The user supplies two photos: an ID card photo (request 101) and
 * a photo holding the card (request 102). onActivityResult decodes each photo, JPEG-encodes it
 * into a byte array and shows a preview. The submit button's tag holds the step state: 0 at start,
 * 1 once a photo is accepted while the other bitmap is already set, and 2 when the session state
 * is neither 1 nor 3. Requests 2336 (with result 2320) and 819 rerun RealIdentityAuthTask. The
 * listeners and the task all receive this activity and can use its package-private fields.
 */
package com.lanlador.framework.pay.ui.base.account;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.ui.ExActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class RealIdentityAuthActivity extends ExActivity {

    private ImageView backButton;// 返回

    private TextView nameView;// 姓名

    private TextView phoneView;// 手机号

    /** 上传身份证照 **/
    private LinearLayout idPicButton;
    
    private ImageView idPicView;

    private TextView idPicHint;// 身份证照点击提示文字

    /** 上传手持身份证照 **/
    private LinearLayout myPicButton;

    private ImageView myPicView;

    private TextView myPicHint;// 用户照点击提示文字

    TextView submitButton;// 下一步按钮

    CheckBox saveUserBox;

    private TextView agreeText;

    private TextView tagText;

    private TextView remarkText;

    LinearLayout infoTab1;

    LinearLayout infoTab2;

    PayGateway userInfo;

    /** 身份证照片字节数组 **/
    byte[] idPicBytes;

    /** 用户手持身份证照片字节数组 **/
    byte[] myPicBytes;

    /** 身份证照片位图 **/
    private Bitmap idPicBitmap = null;

    /** 用户手持身份证照片位图 **/
    private Bitmap myPicBitmap = null;

    /**
     * Built in onCreate but not shown there. It is package-private, so classes of this package
     * that hold this activity can show or dismiss it.
     */
    Dialog tipDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // One stream variable serves both photo branches, and each branch closes the stream it
        // created in its own finally block.
        ByteArrayOutputStream baos = null;
        // Same reload rule as the account screen: 2336 needs result 2320, while 819 reloads on any
        // result.
        if (requestCode == 2336) {
            if (resultCode == 2320) {
                new RealIdentityAuthTask(RealIdentityAuthActivity.this, this,
                        R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay).execute();
            }
        } else if (requestCode == 819) {
            new RealIdentityAuthTask(RealIdentityAuthActivity.this, this,
                    R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay).execute();
        } else if (requestCode == 101) {
            // The outer catch only logs, so no exception in this branch propagates out of
            // onActivityResult.
            try {
                // 获取存储卡路径及文件夹路径
                String imagePath = AppEnv.getInstance().photoDir + File.separator + "temp1.jpg";
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    try {
                        // 按采样率缩小照片
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // Two-pass decode. The first pass fills only the image bounds in opts and
                        // returns no pixels. The second pass decodes with inSampleSize; for
                        // example, a sample size of 4 turns a 2400x3200 file into a 600x800
                        // bitmap.
                        opts.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(imagePath, opts);

                        opts.inSampleSize = FlightUtils.calculateInSampleSize(opts, 600,
                                800);
                        opts.inJustDecodeBounds = false;
                        idPicBitmap = BitmapFactory.decodeFile(imagePath, opts);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Without a result intent or its extras there is nothing to use, so the method
                    // returns early and no file is deleted.
                    if (data == null) {
                        return;
                    } else if (data.getExtras() == null) {
                        return;
                    }
                    idPicBitmap = (Bitmap)data.getExtras().get("data");
                }
                if (idPicBitmap != null) {
                    // 记录照片文件字节流
                    try {
                        // The limit is checked against the size of this quality-100 JPEG
                        // re-encoding of the decoded bitmap, not against the size of the source
                        // file.
                        baos = new ByteArrayOutputStream(1024);
                        idPicBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        idPicBytes = null;
                        // idPicBytes keeps the encoding even when it is over the limit; in that
                        // case only the preview and hint change are skipped.
                        idPicBytes = baos.toByteArray();
                        // 小于5M则显示缩放图并执行后续流程
                        if (idPicBytes.length <= 5242880) {
                            // 5242880 is 5 × 1024 × 1024 bytes. An encoding of exactly that size
                            // is still accepted.
                            idPicView.setImageBitmap(idPicBitmap);
                            // 删除上传提示
                            idPicHint.setVisibility(View.GONE);
                            // Submit is enabled only when the other bitmap is already set, so
                            // whichever photo arrives second switches the tag to 1.
                            if (myPicBitmap != null) {
                                submitButton.setTag(1);
                                submitButton.setBackgroundResource(R.drawable.btn_submit);
                            }
                        } else {
                            UiEnv.getInstance().showMessage(
                                    RealIdentityAuthActivity.this,
                                    this.getString(R.string.upload_image_large_com_lanlador_framework_pay));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            // The temp file is deleted whenever a non-null bitmap was obtained,
                            // whether the photo was accepted, too large or failed to encode.
                            if (baos != null)
                                baos.close();
                            FlightUtils.deleteFile(imagePath);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.e("RealIdentityAuthActivity", "onActivityResult1##" + e.toString());
                        }
                    }
                }

            } catch (Exception e) {
                Log.e("RealIdentityAuthActivity", "onActivityResult##1" + e.toString());
            }
        } else if (requestCode == 102) {// 用户手持身份证相片
            try {
                // 获取存储卡路径及文件夹路径
                String imagePath = AppEnv.getInstance().photoDir + File.separator + "temp2.jpg";
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    try {
                        // 按采样率缩小照片
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(imagePath, opts);
                        opts.inSampleSize = FlightUtils.calculateInSampleSize(opts, 768,
                                1024);
                        opts.inJustDecodeBounds = false;
                        myPicBitmap = BitmapFactory.decodeFile(imagePath, opts);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (data == null) {
                        return;
                    } else if (data.getExtras() == null) {
                        return;
                    }
                    myPicBitmap = (Bitmap)data.getExtras().get("data");
                }
                if (myPicBitmap != null) {
                    // 记录照片文件字节流
                    try {
                        baos = new ByteArrayOutputStream(1024);
                        myPicBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        myPicBytes = null;
                        myPicBytes = baos.toByteArray();
                        // 小于5M则显示缩放图并执行后续流程
                        if (myPicBytes.length <= 5242880) {
                            // The preview and hidden hint apply only to an encoding within the 5
                            // MiB limit; a larger one shows the size message instead.
                            myPicView.setImageBitmap(myPicBitmap);
                            // 删除上传提示
                             myPicHint.setVisibility(View.GONE);

                            // The tag becomes 1 only if the ID-photo bitmap already exists;
                            // otherwise it keeps its earlier value.
                            if (idPicBitmap != null) {
                                submitButton.setTag(1);
                            }
                            submitButton.setBackgroundResource(R.drawable.btn_submit);
                        } else {
                            UiEnv.getInstance().showMessage(
                                    RealIdentityAuthActivity.this,
                                    this.getString(R.string.upload_image_large_com_lanlador_framework_pay));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (baos != null)
                                baos.close();
                            FlightUtils.deleteFile(imagePath);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.e("RealIdentityAuthActivity", "onActivityResult1##" + e.toString());
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("RealIdentityAuthActivity", "onActivityResult##2" + e.toString());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.real_identity_auth_com_lanlador_framework_pay);
        // The view is inflated with no parent, so its root layout params are not applied before it
        // becomes the dialog content.
        View tipView = LayoutInflater.from(this).inflate(R.layout.tip_photo_idcardhead_com_lanlador_framework_pay, null);
        ImageView okButton = (ImageView)tipView.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new SecondPhotoClickListener(this));
        Dialog dialog = new Dialog(this, R.style.Transparent_com_lanlador_framework);
        dialog.setContentView(tipView);
        tipDialog = dialog;
        TextView title = (TextView)findViewById(R.id.tv_title);
        title.setText("实名认证");
        backButton = (ImageView)findViewById(R.id.img_back);

        nameView = (TextView)findViewById(R.id.tvName);
        phoneView = (TextView)findViewById(R.id.tvPhone);
        idPicHint = (TextView)findViewById(R.id.tvIdPic);
        myPicHint = (TextView)findViewById(R.id.tvMyPic);

        idPicView = (ImageView)findViewById(R.id.ivIdPic);
        myPicView = (ImageView)findViewById(R.id.ivMyPic);
        myPicButton = (LinearLayout)findViewById(R.id.btnMyPic);
        idPicButton = (LinearLayout)findViewById(R.id.btnIdPic);

        submitButton = (TextView)findViewById(R.id.btnSubmit);

        infoTab1 = (LinearLayout)findViewById(R.id.tabInfo1);
        infoTab2 = (LinearLayout)findViewById(R.id.tabInfo2);
        saveUserBox = (CheckBox)findViewById(R.id.cbSaveUser);
        agreeText = (TextView)findViewById(R.id.tv_agree);
        agreeText.setOnClickListener(new AgreementClickListener(RealIdentityAuthActivity.this));
        tagText = (TextView)findViewById(R.id.tv_tag);
        remarkText = (TextView)findViewById(R.id.tv_remark);

        // 设置姓名电话
        nameView.setText(AppEnv.getInstance().session.getName());
        // Concatenating with "" gives setText a String whatever type getPhone returns.
        phoneView.setText(AppEnv.getInstance().session.getPhone() + "");

        // Session states 1 and 3 keep the photo tab with tag 0. Any other state switches to
        // infoTab2, relabels the button, sets tag 2 and gives the button the submit background.
        if (!(AppEnv.getInstance().session.getState() == 1 || AppEnv.getInstance().session.getState() == 3)) {

            infoTab1.setVisibility(View.GONE);
            infoTab2.setVisibility(View.VISIBLE);
            submitButton.setText("确 定");
            submitButton.setTag(2);
            submitButton.setBackgroundResource(R.drawable.btn_submit);
        } else {
            submitButton.setTag(0);
        }

        backButton.setOnClickListener(new CloseClickListener(RealIdentityAuthActivity.this));

        // A single NextStepClickListener serves every tag value, so it must handle tags 0, 1 and
        // 2.
        submitButton.setOnClickListener(new NextStepClickListener(
                RealIdentityAuthActivity.this));

        idPicButton.setOnClickListener(new FirstPhotoClickListener(RealIdentityAuthActivity.this));

        // The holding-photo button gets ShowDialogClickListener rather than a photo listener of
        // its own; SecondPhotoClickListener is attached to the OK button inside tipDialog.
        myPicButton.setOnClickListener(new ShowDialogClickListener(RealIdentityAuthActivity.this));
    }
}
