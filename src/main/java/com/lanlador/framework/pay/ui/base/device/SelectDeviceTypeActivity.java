/*
 * Screen where the user picks one of four reader types before continuing. Tapping a row highlights
 * it through updateSelection and stores its code in selectedType. Submit then saves or clears the
 * remembered choice in PrefsStore, publishes the code to PayConfig.readerType, and may open the
 * page given by the fromAct extra before finishing. The back key is swallowed, so submit is the
 * way off this screen.
 */
package com.lanlador.framework.pay.ui.base.device;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.PayConfig;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.PrefsStore;
import com.lanlador.framework.pay.ui.ExActivity;

public class SelectDeviceTypeActivity extends ExActivity implements View.OnClickListener{
	private ImageView imgBack;
	private TextView title;
	
	private LinearLayout type2Layout = null;
	private LinearLayout type4Layout = null;
	private LinearLayout type5Layout = null;
	private LinearLayout type6Layout = null;

	private TextView tvDevice2 = null;
	private TextView tvDevice4 = null;
	private TextView tvDevice5 = null;
	private TextView tvDevice6 = null;
	
	private CheckBox rememberCheckBox = null;
	private TextView submitButton = null;
	
	/**
	 * Zero means nothing chosen. Rows 2, 4, 5 and 6 store 12, 22, 32 and 14.
	 */
	private int selectedType;
	private PrefsStore deviceSettings;
	/**
	 * Page id opened after submit; 30 means just finish. It stays 0 when the intent has no extras
	 * at all.
	 */
	private int fromAct;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_device_type_com_lanlador_framework_pay);
		deviceSettings = new PrefsStore(this);
		imgBack = (ImageView)findViewById(R.id.img_back);
		// The back arrow is hidden, matching the disabled back key below.
		imgBack.setVisibility(View.INVISIBLE);
		
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("选择设备类型");
		
		type2Layout = (LinearLayout) findViewById(R.id.lin_type2);
		type4Layout = (LinearLayout) findViewById(R.id.lin_type4);
		type5Layout = (LinearLayout) findViewById(R.id.lin_type5);
		type6Layout = (LinearLayout) findViewById(R.id.lin_type6);
		
		tvDevice2 = (TextView) findViewById(R.id.tv_device2);
		tvDevice4 = (TextView) findViewById(R.id.tv_device4);
		tvDevice5 = (TextView) findViewById(R.id.tv_device5);
		tvDevice6 = (TextView) findViewById(R.id.tv_device6);

		rememberCheckBox = (CheckBox) findViewById(R.id.cbirember);
		submitButton = (TextView) findViewById(R.id.btnSubmit);
		
		type2Layout.setOnClickListener(this);
		type4Layout.setOnClickListener(this);
		type5Layout.setOnClickListener(this);
		type6Layout.setOnClickListener(this);

		// The checkbox reaches onClick but matches no branch there; its checked state is read only
		// on submit.
		rememberCheckBox.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		
		// Only checks the box when a nonzero type is stored; the preselected row comes from the
		// "type" extra, not from this setting.
		if (deviceSettings.getRemember() != 0) {
            rememberCheckBox.setChecked(true);
        }
		
		Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("type")) {
                selectedType = extras.getInt("type");
            }
            if (extras.containsKey("fromAct")) {
                fromAct = extras.getInt("fromAct");
            } else {
                // Only reached when extras exist but lack "fromAct".
                fromAct = 1;
            }
        }
        
        // With no "type" extra, selectedType is 0, which matches no code, so all four rows get the
        // plain c_b background and text style.
        updateSelection(selectedType);
	}
	
	// Highlights the row of the given device type and resets the others
	private void updateSelection(int type) {
		// Each row is set both ways, so the earlier highlight is cleared. Example: type 32 gives
		// type5Layout c_yf with white text, and the other three rows get c_b.
		if (type == 12) {
			type2Layout.setBackgroundResource(R.color.c_yf);
        } else {
			type2Layout.setBackgroundResource(R.color.c_b);
        }
        tvDevice2.setTextAppearance(this, type == 12 ? R.style.TextAppear_Theme_Size18_c_ffffff_com_lanlador_framework_pay : R.style.TextAppear_Theme_Size18_c_l_com_lanlador_framework_pay);
		
		if (type == 22) {
			type4Layout.setBackgroundResource(R.color.c_yf);
        } else {
			type4Layout.setBackgroundResource(R.color.c_b);
        }
        tvDevice4.setTextAppearance(this, type == 22 ? R.style.TextAppear_Theme_Size18_c_ffffff_com_lanlador_framework_pay : R.style.TextAppear_Theme_Size18_c_l_com_lanlador_framework_pay);
		
		if (type == 32) {
			type5Layout.setBackgroundResource(R.color.c_yf);
        } else {
			type5Layout.setBackgroundResource(R.color.c_b);
        }
        tvDevice5.setTextAppearance(this, type == 32 ? R.style.TextAppear_Theme_Size18_c_ffffff_com_lanlador_framework_pay : R.style.TextAppear_Theme_Size18_c_l_com_lanlador_framework_pay);
		
		if (type == 14) {
			type6Layout.setBackgroundResource(R.color.c_yf);
        } else {
			type6Layout.setBackgroundResource(R.color.c_b);
        }
        tvDevice6.setTextAppearance(this, type == 14 ? R.style.TextAppear_Theme_Size18_c_ffffff_com_lanlador_framework_pay : R.style.TextAppear_Theme_Size18_c_l_com_lanlador_framework_pay);
	}

	@Override
	public void onClick(View v) {
		// Highlight is applied before selectedType is stored; both end up with the same code.
		if (v.getId() == R.id.lin_type6) {
			updateSelection(14);
			selectedType = 14;
		}else if (v.getId() == R.id.lin_type2) {
			updateSelection(12);
			selectedType = 12;
		}else if (v.getId() == R.id.lin_type4) {
			updateSelection(22);
			selectedType = 22;
		}else if (v.getId() == R.id.lin_type5) {
			updateSelection(32);
			selectedType = 32;
		}else if (v.getId() == R.id.btnSubmit) {
			// Submitting with no row chosen shows a prompt and keeps the screen open.
			if (selectedType == 0) {
				UiEnv.getInstance();
				UiEnv.showMessage(SelectDeviceTypeActivity.this, "请选择一款设备",
						new Object[] { "" });
				return;
			}
			// Unchecked stores 0, which clears any earlier remembered type.
			if (rememberCheckBox.isChecked()) {
				deviceSettings.setRemember(selectedType);
			} else {
				deviceSettings.setRemember(0);
			}
			// A static field, so the choice is visible to other code after this activity finishes.
			PayConfig.readerType = selectedType;
			// Example: fromAct 30 only finishes, returning to the screen underneath. fromAct 1
			// opens page 1 first, then finishes.
			if (fromAct != 30) {
				UiEnv.getInstance();
				UiEnv.openPage(fromAct, null);
			}
			finish();
		}
	}

	// The back key is ignored on this screen
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
