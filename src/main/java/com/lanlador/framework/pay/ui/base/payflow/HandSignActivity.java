/*
 * Collects a handwritten signature in a MyView drawing area, alongside card data from the intent.
 * onCreate sets a thick, black, rounded stroke and the sign configuration on that view, then shows
 * the price and the shortened card number from the extras. Confirming requires that the view
 * already holds a signature, then asks again in a dialog whose buttons hand off to
 * HandSignConfirmListener or HandSignCancelListener. The clear button wipes the drawing.
 */
package com.lanlador.framework.pay.ui.base.payflow;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.model.EncryptedCardData;
import com.lanlador.framework.pay.ui.ExActivity;
import com.lanlador.framework.widget.MyView;

public class HandSignActivity extends ExActivity implements View.OnClickListener {
    private TextView priceView;
    private TextView cardNoView;
    private TextView backView;
    private TextView okView;
    private ImageView clearView;
    private Paint paint = null;
    MyView signView = null;
    /**
     * Package-private, so listener classes in this package can read the card data, trade number
     * and price.
     */
    EncryptedCardData cardInfo;
    String tradeNo;
    String price;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        } else if (v.getId() == R.id.tv_ok) {
            if (signView.hasSignature()) {
                // The "Confirm" label is on the negative button and "Cancel" is on the positive
                // one, so each listener follows its label rather than the button's role.
                new AlertDialog.Builder(HandSignActivity.this).setMessage("是否确认签名").setNegativeButton("确认", new HandSignConfirmListener(HandSignActivity.this)).setPositiveButton("取消", new HandSignCancelListener(HandSignActivity.this)).show();
            } else {
                // Shown when nothing has been drawn: "please sign by hand in the blank area".
                UiEnv.getInstance().showMessage(HandSignActivity.this, "请在空白区域手写签名!!!");
            }
        } else if (v.getId() == R.id.img_clear) {
            signView.clear();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.hand_sign_com_lanlador_framework_pay);
        signView = (MyView) findViewById(R.id.myView);
        priceView = (TextView) findViewById(R.id.tv_price);
        cardNoView = (TextView) findViewById(R.id.tv_cardno);
        backView = (TextView) findViewById(R.id.tv_back);
        okView = (TextView) findViewById(R.id.tv_ok);
        clearView = (ImageView) findViewById(R.id.img_clear);
        backView.setOnClickListener(this);
        okView.setOnClickListener(this);
        clearView.setOnClickListener(this);

        // An anti-aliased 12-pixel stroke with round joins and caps keeps drawn lines smooth and
        // unbroken at corners.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(12F);
        signView.setPaint(paint);
        signView.setSignConfig(AppEnv.getInstance().signConfig);
        // Each extra is optional, and a missing key leaves its field null.
        Bundle params = getIntent().getExtras();
        if (params.containsKey("pric"))
            price = params.getString("pric");
        if (params.containsKey("trade_no"))
            tradeNo = params.getString("trade_no");
        if (params.containsKey("cardinfo"))
            cardInfo = (EncryptedCardData) params.getSerializable("cardinfo");

        priceView.setText(price + "元");
        // The card number is shown only when the masked PAN is longer than 10 characters, and then
        // through FlightUtils.cutMiddle; otherwise the layout's text stays.
        if (cardInfo != null && cardInfo.getMaskedPan().length() > 10)
            cardNoView.setText(FlightUtils.cutMiddle(cardInfo.getMaskedPan()));
    }
}
