/*
 * Expandable list that listens to its own expand and collapse events and turns each group row's
 * arrow image: 0 to 90 degrees on expand, and 90 back to 0 on collapse. Every constructor builds
 * the two animations once, and all rows share them. Each callback finds the group's visible row,
 * looks up the arrow image in it and starts the matching animation; it skips rows or images that
 * are missing.
 */
package com.brirolio.zhifu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageView;

/**
 * 一个可以在组展开的时下显示动画箭头的ExpandableListView。
 *
 */
public class GroupArrowExpandableListView extends ExpandableListView implements
        ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener {

    private RotateAnimation collapseAnimation;
    private RotateAnimation expandAnimation;

    private int selectedGroup = 0;

    public GroupArrowExpandableListView(Context context) {
        super(context);
        initAnimations();
    }

    public GroupArrowExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
    }

    public GroupArrowExpandableListView(Context context, AttributeSet attrs,
                                        int defStyle) {
        super(context, attrs, defStyle);
        initAnimations();
    }

    private void initAnimations() {
        // The pivot is at half the image's own width and height, so the arrow turns about its
        // centre; each turn lasts 500 ms.
        expandAnimation = new RotateAnimation(0f, +90f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        expandAnimation.setDuration(500);
        // fillAfter holds the final angle after the animation ends, so an expanded arrow stays at
        // 90 degrees instead of snapping back to 0.
        expandAnimation.setFillAfter(true);

        collapseAnimation = new RotateAnimation(+90f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        collapseAnimation.setDuration(500);
        collapseAnimation.setFillAfter(true);

        // Setting another expand or collapse listener from outside replaces this view as listener,
        // and the arrows no longer turn.
        setOnGroupExpandListener(this);
        setOnGroupCollapseListener(this);
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        // The group's row is found by its flat list position less the first visible one. If that
        // row is scrolled out of view, getChildAt returns null and the arrow is left as it is.
        View view = getChildAt(getFlatListPosition(getPackedPositionForGroup(groupPosition))
                - getFirstVisiblePosition());
        if (view == null) {
            return;
        }
        // 组箭头图标
        ImageView groupExImageView = (ImageView) view.findViewById(2131427579);
        if (groupExImageView != null) {
            groupExImageView.startAnimation(collapseAnimation);
        }
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Same row lookup and null checks as in onGroupCollapse, using expandAnimation instead.
        View view = getChildAt(getFlatListPosition(getPackedPositionForGroup(groupPosition))
                - getFirstVisiblePosition());
        if (view == null) {
            return;
        }
        ImageView groupExImageView = (ImageView) view.findViewById(2131427579);
        if (groupExImageView != null) {
            groupExImageView.startAnimation(expandAnimation);
        }

    }

}
