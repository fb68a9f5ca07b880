/*
 * Shows a list of payment units and starts the loader that fills it. onCreate reads the title,
 * list type and business type from the extras, plus optional province, city and selection label.
 * It then sets up the list with a hidden footer and a UtilitiesAdapter, and runs one of three load
 * tasks chosen by the type. The package-visible fields are the state those tasks and listeners
 * work on, since each is handed this activity.
 */
package com.lanlador.framework.pay.ui.bus.utilpage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlador.framework.pay.adapter.UtilitiesAdapter;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.ui.ExActivity;

import java.util.ArrayList;

/**
 * 缴费单位列表
 * @ClassName:UtilitiesUnitListActivity
 *
 */
public class UtilitiesUnitListActivity extends ExActivity {
    /** 数据服务 */
    PayGateway service;
    /** 适配器 */
    UtilitiesAdapter adapter;
    /** 返回按钮 */
    private ImageView backButton;
    /** 列表ListView */
    private ListView listView;
    /** 数据列表 */
    ArrayList dataList;
    /** 选中列表 */
    ArrayList selectedList;
    /** 标题 */
    private String titleText = "标题";
    /** 项目名称 */
    private String selectedItem = "已选中行";
    /** 列表类型 */
    int listType = 0;
	/**
	 * Defaults used when no extras arrive. keyword is not set in onCreate.
	 */
	String bizType="electric",province="省份",city="城市",keyword="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.utilities_unit_list_com_lanlador_framework_pay);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
        	// When extras exist, title, type and biz_type are read even if absent, so a missing
        	// key gives null or 0 in place of the defaults.
        	titleText = bundle.getString("title");
        	listType = bundle.getInt("type");
			bizType = bundle.getString("biz_type");
			if(bundle.containsKey("province"))
			{
				province = bundle.getString("province");
			}
			if(bundle.containsKey("city"))
			{
				city = bundle.getString("city");
			}
			if (bundle.containsKey("isSelect")) {
				this.selectedItem = bundle.getString("isSelect");
			}
        }
        ((TextView) findViewById(R.id.tv_title)).setText(titleText);
        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(new UtilitiesUnitCloseListener(this));
        listView = (ListView) findViewById(R.id.myList);
        listView.setDivider(null);
        //为listview添加底部区域
		View footer = LayoutInflater.from(this).inflate(R.layout.load_null_footer20_com_lanlador_framework_pay, null);
		footer.setVisibility(View.GONE);
		listView.setFooterDividersEnabled(false);
		// The footer is added before setAdapter, which older ListView versions require.
		listView.addFooterView(footer);
        adapter = new UtilitiesAdapter(this);
        listView.setAdapter(adapter);
        // The suffix is the "isSelect" value when given, else the default label.
        adapter.setFilterSuffix(selectedItem);
        listView.setOnItemClickListener(new UtilitiesUnitItemClickListener(this));

        // Types 0, 1 and 2 pick the simple, list and code loaders. Any other type starts no load,
        // and the list stays empty.
        if (listType == 0) {
            UtilitiesUnitSimpleLoadTask simpleLoad = new UtilitiesUnitSimpleLoadTask(this,this, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay);
            simpleLoad.execute();
        } else if(listType == 1){
        	UtilitiesUnitListLoadTask loadTask = new UtilitiesUnitListLoadTask(this, this, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay);
        	loadTask.execute();
        } else if(listType == 2){
        	UtilitiesUnitCodeLoadTask codeTask = new UtilitiesUnitCodeLoadTask(this, this, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay);
        	codeTask.execute();
        }
    }
}
