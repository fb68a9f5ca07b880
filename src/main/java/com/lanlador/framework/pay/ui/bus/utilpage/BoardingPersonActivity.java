/*
 * Lets the user pick passengers or a contact, depending on the persontype extra: 0 picks several
 * passengers, and any other value picks one contact. onCreate sets the texts for the mode, using
 * alternate texts when a trian extra is present. It then creates the store and adapter and starts
 * BoardingPersonLoadTask. The add button opens an edit page with request 290, and that result
 * triggers a reload. The confirm button returns the chosen people with result code 275 or 305.
 */
package com.lanlador.framework.pay.ui.bus.utilpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlador.framework.pay.adapter.PersonAdapter;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.Passenger;
import com.lanlador.framework.pay.storage.SqlitePayStore;
import com.lanlador.framework.pay.ui.ExActivity;

import java.io.Serializable;
import java.util.ArrayList;

/****************

 

 登机人选择,以及联系人选择界面接口

 ****************/

public class BoardingPersonActivity extends ExActivity implements View.OnClickListener {
	private ImageView			backButton;

	private TextView			titleView;
	private TextView			addButtonText;
	private TextView			commonText;

	ListView				personList;

	private Context			context;

	SqlitePayStore dbHelper;

	private LinearLayout	addLayout;
	private LinearLayout	searchLayout;

	/**
	 * 0 means passenger mode; every other value is treated as contact mode by the branches below.
	 */
	int			personType;
	/**选中的联系人**/
	int				selectedIndex	= -1;
	
	/**存放已经选中的人**/
	ArrayList					selectedPersons;
	/**存放可选择的所有联系人**/
	ArrayList					contactList;

	PersonAdapter	adapter;
	
	/**
	 * On confirm in passenger mode, this list is scanned for isSelect flags. If it is null or
	 * empty, the user is asked to add a passenger instead.
	 */
	ArrayList				ownPersons;
	
	private Intent intent;
	
	private Bundle extras;

	/** 将列表中已选中的人标记为选中 **/
	static ArrayList markSelected(ArrayList persons, ArrayList selected) {
		// Marks, in place, each person whose id equals the id of any selected person, and returns
		// the same list. Flags already set are never cleared, and a null selected list leaves
		// persons untouched. For example, with person ids 1, 2, 3 and selected id 3, only the
		// third gets setSelect(true).
		if (selected != null) {
			for (int i = 0; i < persons.size(); i++) {
				for (int j = 0; j < selected.size(); j++) {
					if (((Passenger) selected.get(j)).getId() == ((Passenger) persons.get(i)).getId()) {
						((Passenger) persons.get(i)).setSelect(true);
						// Stops at the first match, since one match is enough to mark this person.
						break;
					}
				}
			}
			return persons;
		}
		return persons;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result for request 290 reloads the list, whatever its result code.
		if (requestCode == 290) {
			new BoardingPersonLoadTask(this).execute();
		}
	}

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		if (id == R.id.img_back) {
			finish();
		} else if (id == R.id.lin_xinzeng) {
			if (personType == 0) {
				Bundle bundle = new Bundle();
				// The trian extra is forwarded unchanged to the add page. extras is read only in
				// passenger mode, which is the only mode where onCreate sets it.
				if(this.extras != null && this.extras.containsKey("trian")){
					bundle.putString("trian", this.extras.getString("trian"));
				}
				bundle.putInt("neworedit", 0);
				UiEnv.getInstance().openPageForResult(63, bundle, 290);
			} else {
				Bundle bundle = new Bundle();
				bundle.putInt("neworedit", 0);
				UiEnv.getInstance().openPageForResult(64, bundle, 290);

			}
		} else if (id == R.id.lin_shousuo) {
			if(personType == 0){
				if(ownPersons != null && ownPersons.size() > 0){
					ArrayList temp = new ArrayList();
					for (int i = 0; i < ownPersons.size(); i++) {
						if(((Passenger)ownPersons.get(i)).isSelect()){
							temp.add(ownPersons.get(i));
						}
					}
					// More than five checked passengers is rejected before any result is sent.
					// With six checked, the limit message shows and the page stays open.
					if(temp.size() > 5){
						UiEnv.getInstance().showMessage(this, "登机人最多只能选5个", "");
						return;
					}
					if(temp.size() > 0){
						Intent data = new Intent();
						data.putExtra("dengjirenlist", temp);
						setResult(275,data);
						finish();
					}else{
						UiEnv.getInstance().showMessage(this, "请选择登机人", "");
					}
				}else{
					UiEnv.getInstance().showMessage(this, "请新增登机人", "");
				}
			}else{
				// Contact mode returns the single entry at selectedIndex in contactList; -1 means
				// nothing has been picked.
				if(selectedIndex != -1){
					Intent data = new Intent();
					data.putExtra("airperson", (Serializable) contactList.get(selectedIndex));
					setResult(305,data);
					finish();
				}else{
					UiEnv.getInstance().showMessage(this, "请选择联系人", "");
				}
			}
		}
	}

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.boarding_person_com_lanlador_framework_pay);
		context = this;
		intent = this.getIntent();
		personType = intent.getIntExtra("persontype", 0);
		// Null when the caller passes no dengjirenlist extra.
		selectedPersons =(ArrayList)intent.getSerializableExtra("dengjirenlist");
		backButton = (ImageView) findViewById(R.id.img_back);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		addButtonText = (TextView) findViewById(R.id.tv_xinzeng);
		commonText = (TextView) findViewById(R.id.tv_cangyong);
		addLayout = (LinearLayout) findViewById(R.id.lin_xinzeng);
		searchLayout = (LinearLayout) findViewById(R.id.lin_shousuo);
		addLayout.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		if(personType == 0){
			titleView.setText(this.getResources().getString(R.string.addperson_com_lanlador_framework_pay));
			addButtonText.setText(this.getResources().getString(R.string.xinzendjr_com_lanlador_framework_pay));
			commonText.setText(this.getResources().getString(R.string.changyperson_com_lanlador_framework_pay));
			extras = intent.getExtras();
			if(extras != null && extras.containsKey("trian")){
				titleView.setText(this.getResources().getString(R.string.addperson_1_com_lanlador_framework_pay));
				addButtonText.setText(this.getResources().getString(R.string.xinzendjr_1_com_lanlador_framework_pay));
				commonText.setText(this.getResources().getString(R.string.changyperson_1_com_lanlador_framework_pay));
			}
		} else { // 联系人
			titleView.setText(this.getResources().getString(R.string.xuanqulianxir_com_lanlador_framework_pay));
			addButtonText.setText(this.getResources().getString(R.string.xinzenlxr_com_lanlador_framework_pay));
			commonText.setText(this.getResources().getString(R.string.cangyonglxr_com_lanlador_framework_pay));
		}
		personList = (ListView) findViewById(R.id.lv_personlist);
		dbHelper = new SqlitePayStore(context);
		adapter = new PersonAdapter(this);
		personList.setAdapter(adapter);
		// The adapter is given the same personType that selects this page's mode.
		adapter.setDisplayMode(personType);
		
		BoardingPersonLoadTask task = new BoardingPersonLoadTask(this);
		task.execute();
		
		// The item click listener is attached only after the load task has started.
		personList.setOnItemClickListener(new BoardingPersonItemClickListener(this));
	}

}
