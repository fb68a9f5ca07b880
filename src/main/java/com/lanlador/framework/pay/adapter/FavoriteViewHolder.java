package com.lanlador.framework.pay.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 我的收藏item控件
 */
final class FavoriteViewHolder {
    /**
     * 图标
     */
    ImageView icon;

    /**
     * 名字
     */
    TextView name;

    /**
     * 是否选中
     */
    ImageView selectedIcon;
}
