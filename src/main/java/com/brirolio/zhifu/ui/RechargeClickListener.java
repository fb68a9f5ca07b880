/*
 * Validates the recharge form in a fixed order and starts WangRechargeQueryTask only when every
 * check passes. Each failing check shows one message and stops, and nothing at all happens while
 * the agreement box is unchecked.
 */
package com.brirolio.zhifu.ui;

import android.view.View;

import com.lanlador.framework.pay.core.UiEnv;

//充值
final class RechargeClickListener implements View.OnClickListener{
    final WangRechargeActivity activity;

    RechargeClickListener(WangRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.agreeCheckBox.isChecked()){
            if(activity.memberIdInput.getText().toString() != null
                    && activity.memberIdInput.getText().toString().length() > 0){
                // payChannelCode defaults to "03" in the activity, so this check passes unless it
                // is cleared.
                if(activity.payChannelCode == null || activity.payChannelCode.equals("")){
                    UiEnv.getInstance().showMessage(activity,
                            "请选择支付渠道");
                }else{
                    String amount = activity.amountInput.getText().toString();
                    if(amount == null || amount.length() == 0 || !isPositive(amount)){
                        UiEnv.getInstance().showMessage(activity,
                                "请输入充值金额");
                    }else{
                        // memberInfo is reset on each amount edit, so the fee must have been
                        // computed for the current amount.
                        if(activity.memberInfo != null){
                            try{
                                // Example: a fee of "2.00" rejects amounts "1.5" and "2"; "10"
                                // proceeds.
                                if(Double.parseDouble(activity.memberInfo.getAmount()) >= Double.parseDouble(amount)){
                                    UiEnv.getInstance().showMessage(activity,
                                            "充值金额应大于手续费");
                                }else{
                                    new WangRechargeQueryTask(activity, activity).execute();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                UiEnv.getInstance()
                                        .showMessage(activity,
                                                "充值金额或手续费值错误");
                            }
                        }else{
                            UiEnv.getInstance().showMessage(activity,
                                    "请计算手续费");
                        }
                    }
                }
            }else{
                UiEnv.getInstance().showMessage(activity,
                        "请输入青松会员号");
            }
        }

    }

    /**
     * Gives false for "abc", "0" and "-5".
     */
    private static boolean isPositive(String s){
        try{
            return Double.valueOf(s) > 0;
        }catch (NumberFormatException e){
            return false;
        }
    }
}
