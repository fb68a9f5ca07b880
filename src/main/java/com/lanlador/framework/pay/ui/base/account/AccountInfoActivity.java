/*
 * Shows the account information screen. onCreate binds the views, shows the POS id from the
 * session, and wires the back, switch-merchant and unbind-dialog listeners. It then starts
 * AccountInfoLoadTask to fetch the rest. Each listener and the task receive this activity, so
 * classes in this package can read and fill the package-private view fields. onActivityResult runs
 * the same load again when certain started screens return.
 */
package com.lanlador.framework.pay.ui.base.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.ui.ExActivity;

public class AccountInfoActivity extends ExActivity {

    private ImageView backButton;// 返回

    private TextView changeCsButton;// 切换个人客商

    private TextView csNumberView;// 个人客商编号

    TextView nameView;// 姓名

    TextView phoneView;// 手机号

    TextView priceView;// 账户余额

    PayGateway userInfo;

    String deviceId;

    /** 解绑设备对话框 **/
    AlertDialog unbindDialog;

    TextView price2View;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2336 reloads only when its result code is 2320; request 819 reloads whatever the
        // result code. Every other request code is ignored.
        if (requestCode == 2336) {
            if (resultCode == 2320) {
                new AccountInfoLoadTask(this, this, R.string.loading_com_lanlador_framework_pay,
                        R.string.load_fail_com_lanlador_framework_pay).execute();
            }
        } else if (requestCode == 819) {
            new AccountInfoLoadTask(this, this, R.string.loading_com_lanlador_framework_pay,
                    R.string.load_fail_com_lanlador_framework_pay).execute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_info_com_lanlador_framework_pay);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("账户信息");
        backButton = (ImageView)findViewById(R.id.img_back);
        backButton.setOnClickListener(new AccountInfoFinishListener(AccountInfoActivity.this));

        nameView = (TextView)findViewById(R.id.tvName);
        phoneView = (TextView)findViewById(R.id.tvPhone);
        priceView = (TextView)findViewById(R.id.tvPrice);

        price2View = (TextView)findViewById(R.id.tvPrice2);

        changeCsButton = (TextView)findViewById(R.id.tv_changecsbtn);
        csNumberView = (TextView)findViewById(R.id.tv_csnumber);
        // The POS id is set once here; the reloads in onActivityResult do not touch this line.
        csNumberView.setText(AppEnv.getInstance().session.getPosId());
        changeCsButton.setOnClickListener(new AccountInfoDialogListener(this));

        // 解绑设备
        AlertDialog.Builder bindDeviceDialog = new AlertDialog.Builder(AccountInfoActivity.this);
        bindDeviceDialog.setTitle("解绑设备");
        bindDeviceDialog.setMessage("解绑设备后,可绑定新的设备。\n如要使用原设备,须再次解绑并重新绑定,你确定要解绑设备吗?");
        // With setCancelable(false), the back key cannot dismiss the dialog, so only the confirm
        // or cancel button closes it.
        bindDeviceDialog.setCancelable(false);// 去掉返回键
        bindDeviceDialog.setPositiveButton("确认", new AccountInfoLogoutListener(AccountInfoActivity.this));
        bindDeviceDialog.setNegativeButton("取消", new AccountInfoCancelListener(AccountInfoActivity.this));
        unbindDialog = bindDeviceDialog.create();
        // The first load starts last, so every view field and unbindDialog is already assigned
        // when the task gets this activity.
        new AccountInfoLoadTask(this, this, R.string.loading_com_lanlador_framework_pay,
                R.string.load_fail_com_lanlador_framework_pay).execute();
    }

}
