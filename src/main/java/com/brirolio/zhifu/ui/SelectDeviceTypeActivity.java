/*
 * Builds a four-group device list and records the id of the last tapped child row. On confirm it
 * writes that id to the global reader type and the remember store, then opens the page it was
 * launched from. Intent extras can preselect a type ("type") and name the return page ("fromAct").
 * The back key is consumed and the back button hidden, so the user leaves this screen by
 * confirming with a type chosen.
 */
package com.brirolio.zhifu.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolio.zhifu.R;
import com.brirolio.zhifu.widget.ChildItem;
import com.brirolio.zhifu.widget.GroupArrowAdapter;
import com.brirolio.zhifu.widget.GroupArrowExpandableListView;
import com.lanlador.framework.pay.core.PayConfig;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.PrefsStore;
import com.lanlador.framework.pay.ui.ExActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick a device type from a grouped list. Each child row carries an integer id, and
 * the confirmed id is published to PayConfig.readerType and can also be remembered in the store.
 */
public class SelectDeviceTypeActivity extends ExActivity implements
        View.OnClickListener, ExpandableListView.OnChildClickListener {

    private ImageView backButton;

    private TextView titleView;

    private GroupArrowExpandableListView deviceListView;

    private GroupArrowAdapter deviceListAdapter;

    private CheckBox agreeCheckBox;

    private TextView confirmButton;

    /**
     * Stays 0 when the intent has no extras and becomes 1 when extras exist without "fromAct"; 30
     * means finish without opening a page.
     */
    private int fromAction = 0;

    /**
     * 0 means nothing chosen; every child id set in onCreate is non-zero, so any row tap or a
     * non-zero "type" extra lets confirm go through.
     */
    private int selectedType = 0;

    private PrefsStore deviceTypeStore;
    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        ChildItem childItem = (ChildItem) deviceListAdapter.getChild(
                groupPosition, childPosition);
        selectedType = childItem.getId();
        // Returning false leaves the click unconsumed, so the list's default handling still runs.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.FINISH_BUTTON) {
            // Example: with no "type" extra and no row tapped, selectedType stays 0 and only the
            // message shows.
            if (selectedType == 0) {
                UiEnv.getInstance().showMessage(this,
                        "请选择一款设备", new Object[]{""});
            }else{
                // remember the chosen device type only when the box is checked
                if(agreeCheckBox.isChecked()){
                    deviceTypeStore.setRemember(selectedType);
                }else{
                    deviceTypeStore.setRemember(0);
                }
                PayConfig.readerType = selectedType;
                // Example: launched with fromAct 7, this opens page 7 and then finishes; with
                // fromAct 30 it just finishes; with no extras it opens page 0.
                if(fromAction != 30){
                    UiEnv.getInstance().openPage(fromAction, null);
                }
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fee_setting);
        deviceTypeStore = new PrefsStore(this);
        backButton = (ImageView) findViewById(R.id.LEFT_BUTTON);
        backButton.setVisibility(View.INVISIBLE);
        titleView = (TextView) findViewById(R.id.TITLE_TEXT);
        titleView.setText("选择设备类型");

        deviceListView = (GroupArrowExpandableListView) findViewById(R.id.DEVICE_LIST_VIEW);
        deviceListView.setOnChildClickListener(this);
        // The adapter is created before the rows because each ChildItem takes it as a constructor
        // argument.
        deviceListAdapter = new GroupArrowAdapter(deviceListView, this);

        List<String> groups = new ArrayList<String>();

        groups.add(getString(R.string.ACTIVITY_TITLE_MPOS));
        groups.add(getString(R.string.ACTIVITY_TITLE_SELECT_DINGLIU_PHONE_ACTIVITY));
        groups.add(getString(R.string.ACTIVITY_TITLE_SELECT_JOYCON_PHONE));
        groups.add(getString(R.string.ACTIVITY_TITLE_SELECT_TELPO_PHONE));

        // Child lists are index-aligned with the groups: 1, 3, 2 and 1 rows, carrying ids 12; 16,
        // 14, 17; 22, 25; and 32.
        List<List<ChildItem>> childs = new ArrayList<List<ChildItem>>();
        List<ChildItem> child1 = new ArrayList<ChildItem>();
        child1.add(new ChildItem(deviceListAdapter, 12, getString(R.string.ACTIVITY_TITLE_MPOS), getString(R.string.ACTIVITY_CONTENT_MPOS), getResources().getDrawable(R.drawable.ic_scale)));
        childs.add(child1);

        List<ChildItem> child21 = new ArrayList<ChildItem>();
        child21.add(new ChildItem(deviceListAdapter, 16, getString(R.string.ACTIVITY_TITLE_SELECT_DINGLIU_PHONE_ACTIVITY), getString(R.string.ACTIVITY_CONRENT_SELECT_DINGLIU_PHONE_ACTIVITY), getResources().getDrawable(R.drawable.ic_device26)));
        child21.add(new ChildItem(deviceListAdapter, 14, getString(R.string.ACTIVITY_TITLE_SELECT_DINGLIU_PHONE_ACTIVITY), getString(R.string.ACTIVITY_CONTENT_SELECT_JOYCON_PHONE), getResources().getDrawable(R.drawable.ic_jcon_51)));
        child21.add(new ChildItem(deviceListAdapter, 17, getString(R.string.ACTIVITY_TITLE_SELECT_DINGLIU_PHONE_ACTIVITY), getString(R.string.ACTIVITY_CONTENT_SELECT_TELPO_PHONE_MATECH), getResources().getDrawable(R.drawable.ic_telpo_matech)));
        childs.add(child21);

        List<ChildItem> child31 = new ArrayList<ChildItem>();
        child31.add(new ChildItem(deviceListAdapter, 22, getString(R.string.ACTIVITY_TITLE_SELECT_JOYCON_PHONE), getString(R.string.ACTIVITY_CONTENT_SELECT_BAIXUN_ACTIVITY), getResources().getDrawable(R.drawable.ic_baixun)));
        child31.add(new ChildItem(deviceListAdapter, 25, getString(R.string.ACTIVITY_TITLE_SELECT_JOYCON_PHONE), getString(R.string.ACTIVITY_CONRENT_SELECT_DINGLIU_PHONE), getResources().getDrawable(2130837614)));
        childs.add(child31);

        List<ChildItem> child41 = new ArrayList<ChildItem>();
        child41.add(new ChildItem(deviceListAdapter, 32, getString(R.string.ACTIVITY_TITLE_SELECT_TELPO_PHONE), getString(R.string.ACTIVITY_CONTENT_SELECT_JOYCON_111111), getResources().getDrawable(R.drawable.ic_card_68)));
        childs.add(child41);

        // The data is set before the adapter is attached to the list.
        deviceListAdapter.setData(groups, childs);
        deviceListView.setAdapter(deviceListAdapter);

        agreeCheckBox = (CheckBox) findViewById(2131427759);
        confirmButton = (TextView) findViewById(R.id.FINISH_BUTTON);
        confirmButton.setOnClickListener(this);

        // A non-zero remembered type pre-checks the box, so confirming again keeps a type
        // remembered unless the user unchecks it.
        if(deviceTypeStore.getRemember() != 0){
            agreeCheckBox.setChecked(true);
        }

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("type")) {
                selectedType = bundle.getInt("type");
            }
            if (bundle.containsKey("fromAct")) {
                fromAction = bundle.getInt("fromAct");
            }else{
                fromAction = 1;
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so it never finishes the screen; other keys go to the default
        // handling.
        return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(
                keyCode, event);
    }

}
