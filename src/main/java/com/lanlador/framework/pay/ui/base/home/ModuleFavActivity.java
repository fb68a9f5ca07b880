/*
 * Lets the user pick favorite modules from a grid. onCreate titles the page from an optional title
 * extra, falling back to a string resource, and wires the back and submit listeners. It then takes
 * the list from ColumnListHolder.getColumns() as favItems, attaches a FavoriteAdapter and starts
 * FavLoadTask. Tapping a grid cell flips the selected flag on the matching ModuleItem and swaps
 * that cell's indicator icon.
 */
package com.lanlador.framework.pay.ui.base.home;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlador.framework.pay.adapter.FavoriteAdapter;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.model.ModuleItem;
import com.lanlador.framework.pay.storage.ColumnListHolder;
import com.lanlador.framework.pay.storage.SqlitePayStore;
import com.lanlador.framework.pay.ui.ExActivity;

import java.util.ArrayList;

public class ModuleFavActivity extends ExActivity implements AdapterView.OnItemClickListener {
    FavoriteAdapter adapter;
    /**
     * onItemClick indexes this list by grid position, so the grid's positions must follow its
     * order.
     */
    ArrayList favItems;
    SqlitePayStore dataHelper;
    private GridView gridView;
    private ImageView backButton;
    private TextView submitButton;
    private String pageTitle;
    private TextView titleView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.module_fav_com_lanlador_framework_pay);
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null && bundle.containsKey("title")) {
            this.pageTitle = bundle.getString("title");
        }

        this.titleView = (TextView) this.findViewById(R.id.tv_title);
        if(this.pageTitle == null) {
            this.titleView.setText(this.getResources().getString(R.string.add_fav_com_lanlador_framework_pay));
        } else {
            this.titleView.setText(this.pageTitle);
        }

        this.gridView = (GridView) this.findViewById(R.id.gd_colum);
        this.gridView.setOnItemClickListener(this);
        this.submitButton = (TextView) this.findViewById(R.id.btnSubmit);
        this.backButton = (ImageView) this.findViewById(R.id.img_back);
        this.backButton.setOnClickListener(new FavCloseClickListener(this));
        this.submitButton.setOnClickListener(new FavConfirmClickListener(this));
        this.favItems = ColumnListHolder.getColumns();
        this.dataHelper = new SqlitePayStore(this);
        this.adapter = new FavoriteAdapter(this);
        this.gridView.setAdapter(this.adapter);
        // A transparent ColorDrawable removes the grid's default press highlight.
        this.gridView.setSelector(new ColorDrawable(0));
        new FavLoadTask(this, ((byte) 0)).execute(new Void[0]);
    }

    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        ImageView isSelectView = (ImageView) view.findViewById(R.id.img_isSelect);
        // Positions 0 to 3 are fixed: tapping them changes neither the item nor the icon.
        if(position != 0 && position != 1 && position != 2 && position != 3) {
            ModuleItem moduleItem = (ModuleItem) this.favItems.get(position);
            // The model flag and the icon change together. icon_add_tishi1 marks a selected item
            // and icon_add_tishi2 an unselected one.
            if(moduleItem.isSelect()) {
                moduleItem.setSelect(false);
                isSelectView.setImageResource(R.drawable.icon_add_tishi2);
            } else {
                moduleItem.setSelect(true);
                isSelectView.setImageResource(R.drawable.icon_add_tishi1);
            }
        }

    }
}
