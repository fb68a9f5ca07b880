/*
 * Presents cities grouped into titled sections as one flat list with a pinned header. sections
 * holds the titles in order, itemsBySection maps each title to its CityInfo list, and
 * sectionPositions holds the flat position where each section starts. Lookups turn a flat position
 * into a section by binary search, then into an index within that section's list. onScroll passes
 * the first visible position to a PinnedHeaderListView.
 */
package com.lanlador.framework.pay.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.model.CityInfo;
import com.lanlador.framework.widget.PinnedHeaderListView;
import com.lanlador.framework.widget.PinnedSectionIndexer;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 城市选择适配器
 */
public final class SectionedCityAdapter extends BaseListAdapter implements
		AbsListView.OnScrollListener, SectionIndexer, PinnedSectionIndexer {
	private List sections;
	private Map itemsBySection;
	private LayoutInflater inflater;
	/**
	 * Must be ascending, start at 0, and equal the running sum of the earlier sections' list
	 * sizes. getSectionForPosition and every offset calculation rely on this.
	 */
	private List sectionPositions;

	public SectionedCityAdapter(Activity activity, Map _itemsBySection,
			List _sectionPositions, List _sections) {
		super(activity);
		inflater = LayoutInflater.from(activity);
		this.sections = _sections;
		this.itemsBySection = _itemsBySection;
		this.sectionPositions = _sectionPositions;
	}

	public final CityInfo getItemAt(int position) {
		// With starts [0, 3, 7], position 5 falls in section 1 and returns element 5 - 3 = 2 of
		// that section's list.
		int section = getSectionForPosition(position);
		return (CityInfo) ((List) itemsBySection.get(this.sections.get(section)))
				.get(position - getPositionForSection(section));
	}

	@Override
	public final void configurePinnedHeader(View header, int position) {
		int sectionNumber = getSectionForPosition(position);
		String sectionTitle = (String) getSections()[sectionNumber];
		TextView sectionTitleView = (TextView) header
				.findViewById(R.id.group_title);
		sectionTitleView.setText(sectionTitle);
	}

	@Override
	public final int getPinnedHeaderState(int position) {

		// Returns 0 for a position outside the list, 2 for the last row of a section that has a
		// following section, and 1 otherwise. With starts [0, 3, 7], position 2 gives 2, while any
		// row of the last section gives 1 because the next start is -1.
		int state = 0;
		if (position >= 0 && position < getCount()) {
			int section = getSectionForPosition(position);
			int nextSectionPosition = getPositionForSection(section + 1);

			if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
				state = 2;
			} else {
				state = 1;
			}
		}

		return state;
	}

	@Override
	public final int getCount() {
		int total = 0;
		// Sums every section's list size; the inherited items list is not used.
		for (String section : (Set<String>) itemsBySection.keySet()) {
			total += ((List) itemsBySection.get(section)).size();
		}
		return total;
	}

	@Override
	public final Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public final int getPositionForSection(int section) {
		return (section >= 0 && section < sectionPositions.size()) ? ((Integer) sectionPositions
				.get(section)).intValue() : -1;
	}

	@Override
	public final int getSectionForPosition(int position) {
		if (position < 0 || position >= getCount()) {
			return -1;
		}
		// A miss returns -(insertionPoint) - 1, so -index - 2 is the insertion point minus one,
		// which is the section starting before the position. With starts [0, 3, 7], position 5
		// gives -3 and then 1.
		int index = Arrays.binarySearch(sectionPositions.toArray(),
				Integer.valueOf(position));
		return index >= 0 ? index : -index - 2;
	}

	@Override
	public final Object[] getSections() {
		return sections.toArray();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		SectionViewHolder vh;
		int section = getSectionForPosition(position);
		if (convertView == null) {
			vh = new SectionViewHolder();
			convertView = inflater.inflate(
					R.layout.city_item_com_lanlador_framework_pay, null);
			vh.groupTitle = (TextView) convertView
					.findViewById(R.id.group_title);
			vh.columnTitle = (TextView) convertView
					.findViewById(R.id.column_title);
			convertView.setTag(vh);
		} else {
			vh = (SectionViewHolder) convertView.getTag();
		}

		// Only the first row of a section shows the section title; all other rows hide it.
		if (this.getPositionForSection(section) == position) {
			vh.groupTitle.setVisibility(View.VISIBLE);
			vh.groupTitle.setText((CharSequence) sections.get(section));
		} else {
			vh.groupTitle.setVisibility(View.GONE);
		}

		CityInfo ci = (CityInfo) ((List) itemsBySection.get(sections
				.get(section))).get(position
				- getPositionForSection(section));
		vh.columnTitle.setText(ci.getCity());
		return convertView;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if ((view instanceof PinnedHeaderListView)) {
			((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
