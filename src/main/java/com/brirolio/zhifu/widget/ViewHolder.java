/*
 * Caches a row's image and text views in its tag, so GroupArrowAdapter fills recycled rows without
 * searching them again.
 */
package com.brirolio.zhifu.widget;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 一个用于显示在 ListView每行item 响应数据的 核心部件集合对象
 *
 */
final class ViewHolder
{
    final GroupArrowAdapter adapter;

    ImageView iconView;
    TextView textView;

    ViewHolder(GroupArrowAdapter adapter)
    {
        this.adapter = adapter;
    }
}
