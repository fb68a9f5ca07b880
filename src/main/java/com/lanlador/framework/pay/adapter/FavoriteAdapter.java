/*
 * Renders ModuleItem entries for the favourites screen, using the items list and activity
 * inherited from BaseListAdapter. Each row is sized to a quarter of the screen width less two dp
 * margins, and it shows the module's name and icon plus an add or selected marker.
 */
package com.lanlador.framework.pay.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.model.ModuleItem;

/**
 * 我的收藏数据适配器
 */
public final class FavoriteAdapter extends BaseListAdapter {

    private LayoutInflater inflater;

    public FavoriteAdapter(Activity activity) {
        super(activity);
        inflater = activity.getLayoutInflater();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FavoriteViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.module_fav_item_com_lanlador_framework_pay, null);
            // Row height is (screenWidth - dpToPx(15) - dpToPx(10)) / 4 in integer division. With
            // a screen width of 1080 and conversions of 45 and 30, this gives 1005/4 = 251.
            android.widget.AbsListView.LayoutParams param = new android.widget.AbsListView.LayoutParams(
                    AbsListView.LayoutParams.FILL_PARENT,
                    ((AppEnv.getInstance().screenWidth
                            - (int) FlightUtils.dpToPx(activity, 15) - (int) FlightUtils
                            .dpToPx(activity, 10)) / 4));

            // The height is fixed once at inflation; recycled rows keep these layout params.
            convertView.setLayoutParams(param);
            holder = new FavoriteViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.selectedIcon = (ImageView) convertView
                    .findViewById(R.id.img_isSelect);
            convertView.setTag(holder);
        } else {
            holder = (FavoriteViewHolder) convertView.getTag();
        }
        ModuleItem item = (ModuleItem) items.get(position);
        holder.name.setText(item.getModuleName());
        holder.icon.setImageResource(item.getImgId());
        // Fixed items and the first four positions never show a marker. Other items show
        // icon_add_tishi1 when selected and icon_add_tishi2 otherwise. Visibility is set in every
        // branch because views are recycled.
        if (item.isFixed() || position == 0 || position == 1 || position == 2
                || position == 3) {
            holder.selectedIcon.setVisibility(View.GONE);
        } else if (item.isSelect()) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            holder.selectedIcon
                    .setImageResource(R.drawable.icon_add_tishi1);
        } else {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            holder.selectedIcon
                    .setImageResource(R.drawable.icon_add_tishi2);
        }
        return convertView;
    }

}
