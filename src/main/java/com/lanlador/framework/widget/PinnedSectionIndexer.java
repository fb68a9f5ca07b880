package com.lanlador.framework.widget;

import android.view.View;

/**
 * What a PinnedHeaderListView asks its adapter: the state of the header at a position (0 hidden,
 * 1 shown, 2 pushed up by the next section) and the header's content for that position.
 */
public interface PinnedSectionIndexer {

	int getPinnedHeaderState(int position);

	void configurePinnedHeader(View header, int position);
}
