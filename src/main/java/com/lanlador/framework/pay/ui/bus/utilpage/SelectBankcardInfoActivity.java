/*
 * Collects a bank, province, city and branch name, then returns the chosen branch to the caller.
 * Bank, province and city are each picked on page 70 under request 0x112, and the type of the
 * returned "_binid" object tells which one came back. The search button opens page 71 under 0x333
 * with the selection, and its "fenhang" result fills the branch field. The next button returns
 * that branch under "_binid" with result 273.
 */
package com.lanlador.framework.pay.ui.bus.utilpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.BankItem;
import com.lanlador.framework.pay.model.CityInfo;
import com.lanlador.framework.pay.model.SelectableItem;
import com.lanlador.framework.pay.ui.ExActivity;

import java.io.Serializable;

/**
 * @ClassName:SelectBankcardInfoActivity
 *
 */
public class SelectBankcardInfoActivity extends ExActivity implements OnClickListener {
	/** 顶部标题 */
	private TextView title;
	/** 返回按钮 */
	private ImageView backButton;
	/** 选项布局 */
	private LinearLayout bankLayout, provinceLayout, cityLayout, nextLayout;
	/** 选择银行 */
	private TextView bankText;
	/** 选择省份 */
	private TextView provinceText;
	/** 选择市&县 */
	private TextView cityText;
	/** 查询按钮 */
	private TextView confirmButton;
	/** 选择的银行 */
	private BankItem bankCard;
	/** 选择的省份 */
	private SelectableItem province;
	/** 选择的市&县 */
	private CityInfo city;
	/** 支行编辑框 */
	private EditText addressEdit;
	/** 选择的支行 */
	private String selectedBranch;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 273 changes anything. Any other result leaves the fields as they were.
		if (requestCode == 0x112) {
			if (resultCode == 273) {// 银行、省份或市县选定
				Serializable _id = data.getSerializableExtra("_binid");
				if (_id != null) {
					// One request code serves all three pickers, so the runtime type of the
					// returned object decides which field is updated.
					if (_id instanceof BankItem) {
						bankCard = (BankItem) _id;
						bankText.setText(bankCard.getBankName().toString());
					} else if (_id instanceof SelectableItem) {
						// Choosing a province clears the city's code and name and resets its
						// label, so a city from the earlier province cannot be searched with the
						// new one.
						province = (SelectableItem) _id;
						city.setCode("");
						city.setCity("");
						city.setProvinceCode(province.getCode());
						cityText.setText("市和县");
						provinceText.setText(province.getName().toString());
					} else if (_id instanceof CityInfo) {
						city = (CityInfo) _id;
						// The returned city is stamped with the current province's code.
						city.setProvinceCode(province.getCode());
						cityText.setText(city.getCity());
					}
				}
			}
		} else if (requestCode == 0x333) {// 支行列表
			if (resultCode == 273) {
				String fenhang = data.getStringExtra("fenhang");
				// A null or empty name keeps the branch already chosen.
				if (fenhang != null && !fenhang.equals("")) {
					addressEdit.setText(fenhang);
					selectedBranch = fenhang;
				}
			}
		}
	}

	public void onClick(View v) {
		if (v.getId() == R.id.img_back)// 返回
			finish();
		else if (v.getId() == R.id.lin_bank)// 选择银行
		{
			Bundle bundle = new Bundle();
			// Each picker request sends the current item under "_binid". Bank, province and city
			// all open page 70 and differ only in the object passed.
			bundle.putSerializable("_binid", bankCard);
            UiEnv.getInstance().openPageForResult(70, bundle, 0x112);
		} else if (v.getId() == R.id.lin_sf)// 选择省份
		{
			Bundle bundle = new Bundle();
			bundle.putSerializable("_binid", province);
            UiEnv.getInstance().openPageForResult(70, bundle, 0x112);
		} else if (v.getId() == R.id.lin_city)// 选择城市
		{
			// A province counts as chosen only when it has a name and a non-zero code.
			if (province.getName() != null && province.getCode() != 0) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("_binid", city);
				UiEnv.getInstance().openPageForResult(70, bundle, 0x112);
			} else {
	            UiEnv.getInstance().showMessage(this, "请先选择省份", "");
			}
		} else if (v.getId() == R.id.btn_js)// 查询
		{
			Bundle bundle = new Bundle();
			// Search needs a non-zero bank code, a non-empty city code and a non-zero province
			// code. The branch field may be empty and is sent as typed under "_name".
			if (bankCard.getCode() != 0 && !"".equals(city.getCode()) && province.getCode() != 0) {
				bundle.putString("bankname", bankCard.getCode() + "");
				bundle.putString("city", city.getCode());
				bundle.putString("province", province.getCode() + "");
				bundle.putString("_name", addressEdit.getText().toString());
	            UiEnv.getInstance().openPageForResult(71, bundle, 0x333);
			} else {
	            UiEnv.getInstance().showMessage(this, "请选择未选项,再检索", "");
			}
		} else if (v.getId() == R.id.lin_next)// 返回支行名称
		{
			// Only a branch returned from the list sets selectedBranch. Typing into the branch
			// field alone does not allow the screen to finish.
			if ((selectedBranch != null) && (!selectedBranch.equals(""))) {
				Intent intent = new Intent();
				intent.putExtra("_binid", selectedBranch);
				setResult(273, intent);
				finish();
			} else {
	            UiEnv.getInstance().showMessage(this, "请选择未选项", "");
			}
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_bankcard_info_com_lanlador_framework_pay);

		// Empty model objects are created first, because the click and result handlers read their
		// fields before anything is chosen.
		bankCard = new BankItem();
		province = new SelectableItem();
		city = new CityInfo();
		backButton = (ImageView) findViewById(R.id.img_back);
		backButton.setOnClickListener(this);
		title = (TextView) this.findViewById(R.id.tv_title);
        title.setText(getResources().getString(R.string.selectbank_com_lanlador_framework_pay));
		bankLayout = (LinearLayout) this.findViewById(R.id.lin_bank);
		bankLayout.setOnClickListener(this);
		bankText = (TextView) this.findViewById(R.id.tv_bank);
		provinceText = (TextView) this.findViewById(R.id.tv_sf);
		provinceLayout = (LinearLayout) this.findViewById(R.id.lin_sf);
		provinceLayout.setOnClickListener(this);
		cityLayout = (LinearLayout) this.findViewById(R.id.lin_city);
		cityLayout.setOnClickListener(this);
		cityText = (TextView) this.findViewById(R.id.tv_city);
		confirmButton = (TextView) this.findViewById(R.id.btn_js);
		confirmButton.setOnClickListener(this);
		addressEdit = (EditText) this.findViewById(R.id.edAdrr);
		nextLayout = (LinearLayout) this.findViewById(R.id.lin_next);
		nextLayout.setOnClickListener(this);
	}
}
