/*
 * Drives an expandable list in which each group is a TrainInfo and each child row shows two of
 * that train's ticket entries side by side. Entry i lands in child row i / 2: the left cell when i
 * is even, the right cell when odd, so the child count is the entry count halved and rounded up.
 * Each cell's tag holds "group:entry", which the shared TicketClickListener reads on a tap.
 * Expanding a group collapses the others through the ExpandableListView given to setListView.
 */
package com.lanlador.framework.pay.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.model.TicketOrder;
import com.lanlador.framework.pay.model.TrainInfo;

import java.util.List;

public final class TrainTicketBatchAdapter extends BaseExpandableListAdapter {
	protected Activity activity;
	private LayoutInflater inflater;
	private ExpandableListView listView;
	/**
	 * Raw list of TrainInfo, package-visible so TicketClickListener can read it. It is null until
	 * setGroups is called, and the group count is 0 while it is.
	 */
	List groups;
	/**
	 * One listener serves every cell; the cell's tag says which ticket was tapped.
	 */
	private View.OnClickListener clickListener = new TicketClickListener(this);


	public TrainTicketBatchAdapter(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);

	}

	/**
	 * Must be called before any group is expanded, since onGroupExpanded dereferences listView.
	 */
	public final void setListView(ExpandableListView listView) {
		this.listView = listView;
	}

	public final void setGroups(List groups) {
		this.groups = groups;
		notifyDataSetChanged();
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return ((TrainInfo) groups.get(groupPosition)).getInfos().get(childPosition);
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		TicketChildViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.trainticket_batch_item_item_com_lanlador_framework_pay,
					null);
			holder = new TicketChildViewHolder();
			holder.leftContainer = (RelativeLayout) convertView
					.findViewById(R.id.rel_1);
			holder.leftType = (TextView) convertView
					.findViewById(R.id.tv_type_airticket_1);
			holder.leftPrice = (TextView) convertView
					.findViewById(R.id.tv_ticketprice_1);
			holder.leftCount = (TextView) convertView
					.findViewById(R.id.tv_ticket_count_1);

			holder.rightContainer = (RelativeLayout) convertView
					.findViewById(R.id.rel_2);
			holder.rightType = (TextView) convertView
					.findViewById(R.id.tv_type_airticket_2);
			holder.rightCount = (TextView) convertView
					.findViewById(R.id.tv_ticket_count_2);
			holder.rightPrice = (TextView) convertView
					.findViewById(R.id.tv_ticketprice_2);

			holder.yyIcon = (ImageView) convertView.findViewById(R.id.img_yy);
			convertView.setTag(holder);
		} else {
			holder = (TicketChildViewHolder) convertView.getTag();
		}

		// 只在第一行显示图标
		if (childPosition == 0)
			holder.yyIcon.setVisibility(View.VISIBLE);
		else
			holder.yyIcon.setVisibility(View.GONE);
		
		//左边的数据
		TicketOrder ticket1 = (TicketOrder) ((TrainInfo) groups.get(groupPosition)).getInfos()
				.get(childPosition * 2);
		// Child row r shows entry 2r on the left. With 5 entries, row 2 shows entry 4, and its
		// right cell stays hidden because 5 is not below 5.
		holder.leftType.setText(ticket1.getName());
		holder.leftPrice.setText("￥" + ticket1.getPrice());
		// getTickets must hold a decimal integer, since parseInt throws otherwise. Counts above 9
		// show as ">9张": 12 shows ">9张" and 3 shows "3张".
		if(Integer.parseInt(ticket1.getTickets())>9)
			holder.leftCount.setText(">9张");
		else
			holder.leftCount.setText(ticket1.getTickets() + "张");
		// The tag holds the entry index, not the child position, so TicketClickListener can index
		// getInfos directly. In group 0, row 1's left cell is tagged "0:2".
		holder.leftContainer.setTag(groupPosition + ":" + (childPosition * 2));
		holder.leftContainer.setOnClickListener(clickListener);

		//右边的数据
		if ((childPosition * 2 + 1) < ((TrainInfo) groups.get(groupPosition)).getInfos().size()) {
			holder.rightContainer.setVisibility(View.VISIBLE);
			TicketOrder ticket2 = (TicketOrder) ((TrainInfo) groups.get(groupPosition)).getInfos()
					.get(childPosition * 2 + 1);
			holder.rightType.setText(ticket2.getName());
			holder.rightPrice.setText("￥" + ticket2.getPrice());
			if(Integer.parseInt(ticket2.getTickets())>9)
				holder.rightCount.setText(">9张");
			else
				holder.rightCount.setText(ticket2.getTickets() + "张");
			holder.rightContainer.setTag(groupPosition + ":"
					+ (childPosition * 2 + 1));
			holder.rightContainer.setOnClickListener(clickListener);
		} else {
			// INVISIBLE rather than GONE keeps the right cell's space in the row.
			holder.rightContainer.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		// Rounds up, so 4 entries make 2 rows and 5 make 3, the last with only a left cell. A null
		// train or a null getInfos gives 0 rows.
		if (groups.get(groupPosition) != null) {
			if (((TrainInfo) groups.get(groupPosition)).getInfos() != null) {
				if (((TrainInfo) groups.get(groupPosition)).getInfos().size()
						% 2 == 0) {
					return ((TrainInfo) groups.get(groupPosition)).getInfos().size() / 2;
				} else {
					return ((TrainInfo) groups.get(groupPosition)).getInfos().size()
							/ 2 + 1;
				}
			}
		}

		return 0;
	}

	@Override
	public final Object getGroup(int groupPosition) {
		if (groups == null)
			return null;
		else
			return groups.get(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		if (groups != null)
			return groups.size();
		else
			return 0;
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		TicketGroupViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.train_ticket_batch_item_com_lanlador_framework_pay,
					null);
			holder = new TicketGroupViewHolder();
			holder.trainType = (TextView) convertView
					.findViewById(R.id.tv_triantype);
			holder.departDate = (TextView) convertView
					.findViewById(R.id.tv_godate);
			holder.arriveDate = (TextView) convertView
					.findViewById(R.id.tv_arrivedate);

			holder.duration = (TextView) convertView
					.findViewById(R.id.tv_alltime);
			holder.departCity = (TextView) convertView
					.findViewById(R.id.tv_gocity);
			holder.arriveCity = (TextView) convertView
					.findViewById(R.id.tv_arrivecity);
			holder.price = (TextView) convertView.findViewById(R.id.tv_money);
			holder.seatType = (TextView) convertView.findViewById(R.id.tv_type);
			convertView.setTag(holder);
		} else {
			holder = (TicketGroupViewHolder) convertView.getTag();
		}

		// Even groups use se_f4f4f4 and odd groups white. The background is set on each bind
		// because group views are reused.
		if ((groupPosition) % 2 == 0)
			convertView.setBackgroundResource(R.color.se_f4f4f4);
		else
			convertView.setBackgroundResource(R.color.white);

		TrainInfo train = (TrainInfo) groups.get(groupPosition);
		holder.trainType.setText(train.getTrainCode());
		holder.departCity.setText(train.getDeparture());
		holder.arriveCity.setText(train.getArrival());
		// The duration reads as hours, "小时", minutes, "分", so 2 and 30 give "2小时30分".
		holder.duration.setText(train.getCostHour()+"小时"+train.getCostMinute()+"分");
		// Both times must contain a space: only the part after the first space is shown, and a
		// value with no space throws ArrayIndexOutOfBoundsException.
		String[] depart = train.getDepartureTime().split(" ");
		holder.departDate.setText(depart[1]);
		String[] arrive = train.getArrivalTime().split(" ");
		holder.arriveDate.setText(arrive[1]);
		// Concatenating with "" passes text to setText whatever type these getters return.
		holder.price.setText(train.getLowPrice()+"");
		holder.seatType.setText(train.getLowType()+"");
		return convertView;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children cannot be selected; taps are handled by the cell listeners set in getChildView.
		return false;
	}

	@Override
	public final void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
		// While groupPosition reports expanded, every other group is collapsed, so only the newly
		// expanded train's tickets stay open.
		for (int i = 0; i < getGroupCount(); i++) {
			if (groupPosition != i) {
				if (listView.isGroupExpanded(groupPosition))
					listView.collapseGroup(i);
			}
		}
	}
}
