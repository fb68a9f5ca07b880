/*
 * Validates the photo activity's card number fields and, if they pass, stores the number and
 * starts CardIdentityPhotoSubmitTask. The agreement checkbox must be ticked first. The clicked
 * view's Integer tag then chooses between submit (1) and close (2).
 */
package com.lanlador.framework.pay.ui.base.card;

import android.view.View;
import android.view.View.OnClickListener;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;

final class SubmitCardClickListener implements OnClickListener {
	final CardIdentityPhotoActivity activity;
	
	SubmitCardClickListener(CardIdentityPhotoActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
		if(this.activity.saveUserCheck.isChecked()) {
			// The tag must be an Integer; a missing tag throws when it is unboxed.
			if(((Integer)view.getTag()).intValue() == 1) {
				
				if(!this.activity.cardNumberEdit1.getText().toString().trim().equals("")) {
					// A field that is blank after trimming skips this check, but a space anywhere
					// in a non-blank field is rejected, for example "6222 0000".
					if(this.activity.cardNumberEdit1.getText().toString().indexOf(" ") >= 0) {
						UiEnv.getInstance().showMessage(this.activity, "银行卡卡号不能有空格");
						return;
					}
				}
				
				if(!this.activity.cardNumberEdit2.getText().toString().trim().equals("")) {
					if(this.activity.cardNumberEdit2.getText().toString().indexOf(" ") >= 0) {
						UiEnv.getInstance().showMessage(this.activity, "银行卡卡号不能有空格");
						return;
					}
				}
				
				// With a swiped card whose masked PAN is over 10 characters, only the second field
				// is compared with it. Otherwise the second field must be non-blank and equal the
				// first after trimming.
				if(this.activity.cardInfo != null && this.activity.cardInfo.getMaskedPan() != null && this.activity.cardInfo.getMaskedPan().length() > 10) {
					if(!this.activity.cardInfo.getMaskedPan().equals(this.activity.cardNumberEdit2.getText().toString().trim())) {
						UiEnv.getInstance().showMessage(this.activity, "两次输入的卡号不匹配", new Object[]{""});
						return;
					}
				} else {
					if(this.activity.cardNumberEdit2.getText().toString().trim().equals("")) {
						UiEnv.getInstance().showMessage(this.activity, "请输入银行卡卡号", new Object[]{""});
						return;
					}
					
					if(!this.activity.cardNumberEdit1.getText().toString().trim().equals(this.activity.cardNumberEdit2.getText().toString().trim())) {
						UiEnv.getInstance().showMessage(this.activity, "两次输入的卡号不匹配", new Object[]{""});
						return;
					}
				}
				
				// The trimmed second field is stored on the activity before the task is started.
				this.activity.cardNumber = this.activity.cardNumberEdit2.getText().toString().trim();
				(new CardIdentityPhotoSubmitTask(activity, this.activity, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay)).execute();
				return;
			}
			
			if(((Integer)view.getTag()).intValue() == 2) {
				this.activity.finish();
			}
		} else {
			UiEnv.getInstance().showMessage(this.activity, "请阅读服务协议并勾选", new Object[]{""});
		}
	}
}
