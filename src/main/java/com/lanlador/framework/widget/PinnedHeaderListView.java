package com.lanlador.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the title of the section at the top pinned over the list; the adapter
 * (a PinnedSectionIndexer) fills the header and tells whether it shows, and the next section's
 * first row pushes it up.
 */
public class PinnedHeaderListView extends ListView {

	private View headerView;

	private boolean headerVisible;

	private int headerWidth;

	private int headerHeight;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View view) {
		this.headerView = view;
		if (view != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (this.headerView != null) {
			measureChild(this.headerView, widthMeasureSpec, heightMeasureSpec);
			this.headerWidth = this.headerView.getMeasuredWidth();
			this.headerHeight = this.headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (this.headerView != null) {
			this.headerView.layout(0, 0, this.headerWidth, this.headerHeight);
			updatePinnedHeader(getFirstVisiblePosition());
		}
	}

	public void updatePinnedHeader(int position) {
		ListAdapter adapter = getAdapter();
		if (this.headerView == null || !(adapter instanceof PinnedSectionIndexer)) {
			return;
		}
		PinnedSectionIndexer indexer = (PinnedSectionIndexer) adapter;
		switch (indexer.getPinnedHeaderState(position)) {
		case 0:
			this.headerVisible = false;
			break;
		case 1:
			indexer.configurePinnedHeader(this.headerView, position);
			if (this.headerView.getTop() != 0) {
				this.headerView.layout(0, 0, this.headerWidth, this.headerHeight);
			}
			this.headerVisible = true;
			break;
		case 2:
			View first = getChildAt(0);
			int y = 0;
			if (first != null && first.getBottom() < this.headerHeight) {
				y = first.getBottom() - this.headerHeight;
			}
			indexer.configurePinnedHeader(this.headerView, position);
			if (this.headerView.getTop() != y) {
				this.headerView.layout(0, y, this.headerWidth, this.headerHeight + y);
			}
			this.headerVisible = true;
			break;
		default:
			break;
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (this.headerVisible) {
			drawChild(canvas, this.headerView, getDrawingTime());
		}
	}
}
