/*
 * A LinearLayout that inflates one layout resource into itself in both constructors, so the bar
 * has the same children whether built in code or from XML.
 */
package com.brirolio.zhifu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class BottomBarView extends LinearLayout {

    public BottomBarView(Context context) {
        super(context);
        inflateLayout();
    }

    public BottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    /**
     * Passing this as the root attaches the inflated views as children of this bar.
     */
    private void inflateLayout() {
        // 底部栏布局
        LayoutInflater.from(getContext()).inflate(2130903068, this);
    }
}
