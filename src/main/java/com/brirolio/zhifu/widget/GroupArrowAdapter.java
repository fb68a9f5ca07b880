/*
 * Backs a two-level list with two index-aligned lists set by setData: groups holds one String per
 * group, and children holds, at the same index, a List of ChildItem. The count and lookup methods
 * return zero or null while data is missing, but the two view methods read the lists directly.
 * Each row caches its views in a ViewHolder tag, so recycled rows are refilled without calling
 * findViewById again.
 */
package com.brirolio.zhifu.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * 一个自定义 组、子组件的 Adapter
 *
 */
public final class GroupArrowAdapter extends BaseExpandableListAdapter
{
    final GroupArrowExpandableListView listView;
    /** 组数据 */
    private List groups;

    /** 子组数据 */
    private List children;

    /** UI上下文 */
    private Context context;

    /** 布局填充器 */
    private LayoutInflater inflater;

    public GroupArrowAdapter(GroupArrowExpandableListView listView, Context context)
    {
        this.listView = listView;
        this.context = context;
        this.inflater =LayoutInflater.from(this.context);
    }

    /**
     * Keeps both references as given, with no copy and no change notification, so the list shows
     * new data only on its next redraw or after notifyDataSetChanged.
     */
    public final void setData(List groups, List children)
    {
        this.groups = groups;
        this.children = children;
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition)
    {
        // A null child list for a group gives null instead of an exception; an index past the end
        // of a list still throws from List.get.
        Object result = null;
        if (this.children != null)
        {
            List chidrenGroup = (List) this.children.get(groupPosition);
            if (chidrenGroup != null)
            {
                result = chidrenGroup.get(childPosition);
            }//end if
        }//end if

        return result;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition)
    {
        // Ids are bare positions, so one id may name a different child after the data changes;
        // hasStableIds returns false to match.
        return childPosition;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        List chidrenGroup = (List) this.children.get(groupPosition);
        ViewHolder vh;
        // There is no row to recycle, so this inflates one with a null parent and stores the found
        // views in a new ViewHolder tag.
        if (convertView == null)
        {
            // 子项布局
            convertView = this.inflater.inflate(2130903093, null);
            vh = new ViewHolder(this);
            vh.iconView  = (ImageView)convertView.findViewById(2131427577);
            vh.textView  = (TextView)convertView.findViewById(2131427578);

            convertView.setTag(vh);
        }//end if
        else
        {
            vh = (ViewHolder)convertView.getTag();
        }//end else

        // Title and icon are set on every call, for new and recycled rows alike, so no text or
        // image from an earlier child stays.
        ChildItem child = (ChildItem)chidrenGroup.get(childPosition);
        vh.textView.setText(child.getTitle());
        vh.iconView.setImageDrawable(child.getIcon());

        return convertView;
    }

    @Override
    public final int getChildrenCount(int groupPosition)
    {
        // Zero when no child data is set or the group has no child list, so that group expands to
        // an empty section.
        int result = 0;
        if (this.children != null)
        {
            List chidrenGroup = (List) this.children.get(groupPosition);
            if (chidrenGroup != null)
            {
                result = chidrenGroup.size();
            }//end if
        }//end if

        return result;
    }

    @Override
    public final Object getGroup(int groupPosition)
    {
        return this.groups == null ? null : (String) this.groups.get(groupPosition);
    }

    @Override
    public final int getGroupCount()
    {
        return this.groups == null ? 0 : this.groups.size();
    }

    @Override
    public final long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition,boolean isExpanded, View convertView, ViewGroup parent)
    {
        ViewHolder vh;
        if (convertView == null)
        {
            // 组布局
            convertView = this.inflater.inflate(2130903094, null);
            vh = new ViewHolder(this);
            vh.textView  = (TextView)convertView.findViewById(2131427580);
            convertView.setTag(vh);
        }//end if
        else
        {
            vh = (ViewHolder)convertView.getTag();
        }//end else

        String group = (String)this.groups.get(groupPosition);
        vh.textView.setText(group);

        return convertView;
    }

    @Override
    public final boolean hasStableIds()
    {
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

    @Override
    public final void onGroupCollapsed(int groupPosition)
    {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public final void onGroupExpanded(int groupPosition)
    {
        super.onGroupExpanded(groupPosition);
    }
}
