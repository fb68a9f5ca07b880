/*
 * Shows a city picker grouped into sections, with a letter bar and a search box that swaps the
 * grouped list for a filtered one. The cities come from a shared AppEnv list chosen by the
 * citychange extra. onCreate groups cities by their getFirstPY value and puts a location section
 * and a 热门 section in front. It then computes each section's starting row and hands the map and
 * titles to a SectionedCityAdapter, which also serves as the scroll listener. Typing builds a
 * CityAdapter and filters it.
 */
package com.lanlador.framework.pay.ui.bus.utilpage;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.adapter.CityAdapter;
import com.lanlador.framework.pay.adapter.SectionedCityAdapter;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.model.CityInfo;
import com.lanlador.framework.pay.ui.ExActivity;
import com.lanlador.framework.widget.BladeView;
import com.lanlador.framework.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***********

 城市选择

 ***********/

public class CityListActivity extends ExActivity implements TextWatcher, View.OnClickListener {
	/** 城市列表 **/
	public ArrayList cityList;
	
	private Context					context;

	private ImageView				backButton;

	private TextView				titleView;

	PinnedHeaderListView						cityListView;

	private BladeView					bladeView;

	/** 城市索引 **/
	Map 						indexMap;

	/**
	 * Section titles in display order: the special sections first, then the letter titles in
	 * sorted order.
	 */
	private List					sectionTitles;

	/**
	 * Maps each section title to the list of cities shown under it.
	 */
	private Map						sectionMap;

	/**
	 * Starting row of each section, in the same order as sectionTitles.
	 */
	private List					sectionKeys;

	SectionedCityAdapter			sectionAdapter;

	/** 城市搜索 */
	EditText						searchEdit;

	CityAdapter					searchAdapter;

	private ListView				searchList;

	/** 城市列表容器 */
	private RelativeLayout			cityContainer;

	/** 搜索列表容器 */
	private View							searchContainer;
	
	/**
	 * Value of the citychange extra, 0 when absent. 2 or 3 reads AppEnv history and any other
	 * value reads pendingItems; 0 or 2 picks the gocity title and any other value the arrivecity
	 * title.
	 */
	int 							changeType = 0;

	InputMethodManager			inputMethodManager;

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	@Override
	public void onClick(android.view.View v) {
		int id = v.getId();
		if (id == R.id.img_back) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.city_list_com_lanlador_framework_pay);
		context = this;
		changeType = this.getIntent().getIntExtra("citychange", 0);
		if (changeType == 2 || changeType == 3) {
			cityList = AppEnv.getInstance().history;
		} else {
			cityList = AppEnv.getInstance().pendingItems;
		}
		this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		this.backButton = (ImageView) findViewById(R.id.img_back);
		this.backButton.setOnClickListener(this);
		this.titleView = (TextView) this.findViewById(R.id.tv_title);
		if(changeType == 0 || changeType == 2){
			this.titleView.setText(this.getResources().getString(R.string.gocity_com_lanlador_framework_pay));
		}else{
			this.titleView.setText(this.getResources().getString(R.string.arrivecity_com_lanlador_framework_pay));
		}
		this.cityListView = (PinnedHeaderListView) this.findViewById(R.id.citys_list);
		this.bladeView = (BladeView) this.findViewById(R.id.citys_bladeview);
		this.bladeView.setOnLetterChangedListener(new CityListTextListener(this));
		this.cityListView.setOnItemClickListener(new CityListItemClickListener(this));

		// 初始化搜索
		this.searchEdit = (EditText) findViewById(R.id.search_edit);
		this.searchEdit.addTextChangedListener(this);
		this.searchList = (ListView) findViewById(R.id.search_list);
		this.searchList.setEmptyView(findViewById(R.id.search_empty));
		this.cityContainer = (RelativeLayout) findViewById(R.id.city_content_container);
		this.searchContainer = findViewById(R.id.search_content_container);
		this.searchContainer.setVisibility(View.GONE);
		this.searchList.setOnTouchListener(new CityListTouchListener(this));
		this.searchList.setOnItemClickListener(new CityListAdapterClickListener(this));
		// Without a city list, no sections or sectioned adapter are built, though the search views
		// and handler are still set up.
		if (this.cityList != null) {
			this.sectionTitles = new ArrayList();
			this.sectionMap = new HashMap();
			this.indexMap = new HashMap();
			this.sectionKeys = new ArrayList();
			String firstPY;
			for (CityInfo cityInfo : (ArrayList<CityInfo>) this.cityList) {
				firstPY = cityInfo.getFirstPY();
				// Only values matching the pattern (a leading Latin letter or a comma) get a
				// letter section. Other cities stay in cityList but appear in no lettered section.
				if (firstPY.matches("^[a-z,A-Z].*$")) {
					if (this.sectionTitles.contains(firstPY)) {
						((List) this.sectionMap.get(firstPY)).add(cityInfo);
					} else {
						this.sectionTitles.add(firstPY);
						List newList = new ArrayList();
						newList.add(cityInfo);
						this.sectionMap.put(firstPY, newList);
					}
				}
			}
			// Sorting happens before the special sections are inserted, so those stay ahead of the
			// letters.
			Collections.sort(this.sectionTitles);
			int index = 0;
			ArrayList<String> lcs = new ArrayList<String>();
			if(!AppEnv.getInstance().sessionId.equals("")){
				if(this.cityList != null){
					for(int i = 0; i < this.cityList.size(); i++){
						// A city matches when its name occurs anywhere inside AppEnv sessionId.
						// Each match replaces the section's list, so only the last matching city
						// in cityList is kept.
						int ii = AppEnv.getInstance().sessionId.indexOf(((CityInfo)this.cityList.get(i)).getCity());
						if(ii >= 0){
							if(!lcs.contains("GPS定位当前城市")){
								lcs.add("GPS定位当前城市");
							}
							List newList = new ArrayList();
							newList.add(this.cityList.get(i));
							// lcs.get(0) is the location label here, because that label is the
							// first entry ever added to lcs.
							this.sectionMap.put(lcs.get(0), newList);
						}
					}
				}
			}
			for(CityInfo city : (ArrayList<CityInfo>)this.cityList){
				if(city.isHot()){
					if(lcs.contains("热门")){
						((List)this.sectionMap.get("热门")).add(city);
					}else{
						lcs.add("热门");
						List newList = new ArrayList();
						newList.add(city);
						this.sectionMap.put("热门", newList);
					} 
				}
			}
			// Special titles go in front in the order they were added: the location label first
			// when present, then 热门.
			this.sectionTitles.addAll(0, lcs);
			for (int i = 0; i < this.sectionTitles.size(); i++) {
				this.indexMap.put((String)this.sectionTitles.get(i), index);
				this.sectionKeys.add(index);
				// Each section starts where the previous one ended. With sections of 3 and 2
				// cities the starts are 0 and 3, and a third section would start at 5. A hot city
				// is counted again if it also has a letter section.
				index += ((List) this.sectionMap.get(this.sectionTitles.get(i))).size();
			}
			this.sectionAdapter = new SectionedCityAdapter(this, this.sectionMap,
					this.sectionKeys, this.sectionTitles);
			this.cityListView.setAdapter(this.sectionAdapter);
			this.sectionAdapter.setItems(this.cityList);
			this.cityListView.setOnScrollListener(this.sectionAdapter);
			LayoutInflater inflater = LayoutInflater.from(this);
			this.cityListView.setPinnedHeaderView(inflater.inflate(R.layout.city_list_item_com_lanlador_framework_pay,
					this.cityListView, false));
			
		}
		// handler is assigned outside the null check, so it exists even when cityList is null.
		handler = new CityListHandler(this);
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1,
			int arg2, int arg3) {
		if (this.cityList != null) {
			// A new CityAdapter over the whole list is created on every text change, and filtering
			// runs on it only for non-empty text.
			this.searchAdapter = new CityAdapter(this, cityList);
			this.searchList.setAdapter(this.searchAdapter);
			this.searchList.setTextFilterEnabled(true);
			if (cityList.size() > 0 && !TextUtils.isEmpty(arg0)) {
				this.cityContainer.setVisibility(View.INVISIBLE);
				this.searchContainer.setVisibility(View.VISIBLE);
				this.searchAdapter.getFilter().filter(arg0);
			} else {
				this.cityContainer.setVisibility(View.VISIBLE);
				this.searchContainer.setVisibility(View.INVISIBLE);
			}
		}
	}
}
