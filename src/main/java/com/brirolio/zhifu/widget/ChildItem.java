/*
 * Holds the data for one child row of GroupArrowAdapter, set once in the constructor; getChildView
 * reads its title and icon to fill the row.
 */
package com.brirolio.zhifu.widget;

import android.graphics.drawable.Drawable;

/**
 * 一个子组件的数据对象
 *
 */
public final class ChildItem
{
    final GroupArrowAdapter adapter;

    private int id;
    private String code;
    private String title;
    private Drawable icon;

    /**
     * Nothing is checked here, so a null title or icon reaches the row's views as it is.
     */
    public ChildItem(GroupArrowAdapter adapter, int id, String code, String title, Drawable icon)
    {
        this.adapter = adapter;

        this.id = id;
        this.code = code;
        this.title = title;
        this.icon = icon;
    }

    public final int getId()
    {
        return this.id;
    }


    public final String getTitle()
    {
        return this.title;
    }

    public final Drawable getIcon()
    {
        return this.icon;
    }
}
