/*
 * Binds a list of FlightInfo objects to a two-level expandable list. Each group row summarises one
 * flight using its cheapest fare (getSmallFare), and each child row shows two cabin fares side by
 * side, so a flight with n cabins has ceil(n/2) child rows. setListView must be called before
 * setData, because setData collapses and expands groups through that list view. Every cabin cell
 * carries a "group:cabinIndex" tag and shares one click listener. The flight's selected cabin
 * decides which cell is highlighted whenever rows are redrawn, and onGroupExpanded closes the
 * other groups when one opens.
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
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.model.CabinInfo;
import com.lanlador.framework.pay.model.FlightInfo;
import com.lanlador.framework.pay.ui.bus.lifepay.airticket.AirTicketSelectListener;

import java.util.List;

public final class AirTicketBatchAdapter extends BaseExpandableListAdapter {

    protected Activity activity;

    /**
     * Stored by setCallback; this class itself only keeps the reference.
     */
    AirTicketSelectListener callback;

    private LayoutInflater inflater;

    /**
     * Raw list whose elements are cast to FlightInfo by every accessor, so anything else placed
     * here fails with a ClassCastException when rows are drawn.
     */
    private List items;

    private ExpandableListView listView;

    private int selectedGroup = -1;

    private int selectedChild = -1;

    public AirTicketBatchAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    /*
     * 子项点击监听
     */
    private android.view.View.OnClickListener childClickListener = new AirticketClickListener(
            this);

    public final void setListView(ExpandableListView listView) {
        this.listView = listView;
    }

    public final void setCallback(AirTicketSelectListener callback) {
        this.callback = callback;
    }

    /**
     * Replaces the data and reopens the group of the first flight that already has a selected
     * cabin. items must not be null, since size() is called on it.
     */
    public final void setData(List items) {
        this.items = items;

        boolean isSelected = false;
        int i = 0;
        // When no flight has a selection, the loop ends with i equal to items.size(), and
        // isSelected stays false.
        for (; i < items.size(); i++) {
            if (((FlightInfo) items.get(i)).getSelectCabinInfos() != null) {
                isSelected = true;
                break;
            }
        }

        // Closes group indexes 0 to listView.getCount()-1, so groups left open by the previous
        // data do not stay expanded for the new list.
        for (int index = 0; index < listView.getCount(); index++) {
            listView.collapseGroup(index);
        }

        // isSelected rules out the past-the-end i, and the bound against getCount keeps
        // expandGroup within the list's range.
        if (isSelected && i >= 0 && i < listView.getCount()) {
            listView.expandGroup(i);
        }

        notifyDataSetChanged();
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        // Indexes the flat cabin list directly by childPosition, not by the doubled index that
        // getChildView uses for its two cells.
        return ((FlightInfo) items.get(groupPosition)).getCabinInfosList().get(
                childPosition);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        android.view.View localView;
        // Inflates the row and looks up its views only for a new view; a recycled convertView
        // already carries its RowHolder as its tag.
        if (convertView == null) {
            localView = this.inflater.inflate(
                    R.layout.airticket_batch_item_item_com_lanlador_framework_pay,
                    null);
            RowHolder row_h = new RowHolder();
            row_h.topLayout = (RelativeLayout) localView
                    .findViewById(R.id.rel_1);
            row_h.topTitle = (TextView) localView
                    .findViewById(R.id.tv_type_airticket_1);
            row_h.topSubtitle = (TextView) localView
                    .findViewById(R.id.tv_ticketprice_1);
            row_h.topStatus = (TextView) localView
                    .findViewById(R.id.tv_ticket_count_1);
            row_h.topIcon = (ImageView) localView
                    .findViewById(R.id.img_jiantou_1);

            row_h.bottomLayout = (RelativeLayout) localView
                    .findViewById(R.id.rel_2);
            row_h.bottomTitle = (TextView) localView
                    .findViewById(R.id.tv_type_airticket_2);
            row_h.bottomSubtitle = (TextView) localView
                    .findViewById(R.id.tv_ticket_count_2);
            row_h.bottomStatus = (TextView) localView
                    .findViewById(R.id.tv_ticketprice_2);
            row_h.bottomIcon = (ImageView) localView
                    .findViewById(R.id.img_jiantou_2);

            row_h.bottomAction = (ImageView) localView
                    .findViewById(R.id.img_yy);

            localView.setTag(row_h);
        } else {
            localView = convertView;
        }
        // 只在第一行显示 img_yy 图标
        RowHolder holder = (RowHolder) localView.getTag();

        // Shows the img_yy icon only on the first child row. Both branches set visibility because
        // a recycled view may come from another position.
        if (childPosition == 0) {
            holder.bottomAction.setVisibility(android.view.View.VISIBLE);
        } else {
            holder.bottomAction.setVisibility(android.view.View.GONE);
        }

        /********************************* 选中的值，更改显示 ***********************************/
        // 之前有选中过该项，则高亮显示
        if (((FlightInfo) items.get(groupPosition)).getSelectCabinInfos() != null) {
            // getIsPosition holds a flat cabin index: the top cell shows cabin childPosition*2 and
            // the bottom cell shows childPosition*2+1. For example, isPosition 5 highlights the
            // bottom cell of child row 2.
            if (((FlightInfo) items.get(groupPosition))
                    .getSelectCabinInfos().getIsPosition() == (childPosition * 2)) {
                holder.topLayout.setBackgroundResource(R.color.c_yt);
                holder.topSubtitle.setTextColor(this.activity.getResources()
                        .getColor(R.color.white));
                holder.topIcon.setImageResource(R.drawable.icon_jiantou2);
            } else {
                // Each branch sets the background, the text colour and the arrow, so a recycled
                // row never keeps a highlight from the row it showed before.
                holder.topLayout.setBackgroundResource(R.drawable.select_coler_stateful);
                holder.topSubtitle.setTextColor(this.activity.getResources()
                        .getColor(R.color.se_f57f00));
                holder.topIcon.setImageResource(R.drawable.icon_jiantou);
            }

            if (((FlightInfo) this.items.get(groupPosition))
                    .getSelectCabinInfos().getIsPosition() == (childPosition * 2 + 1)) {
                holder.bottomLayout.setBackgroundResource(R.color.c_yt);
                holder.bottomStatus.setTextColor(this.activity.getResources()
                        .getColor(R.color.white));
                holder.bottomIcon.setImageResource(R.drawable.icon_jiantou2);
            } else {
                holder.bottomLayout
                        .setBackgroundResource(R.drawable.select_coler_stateful);
                holder.bottomStatus.setTextColor(this.activity.getResources()
                        .getColor(R.color.se_f57f00));
                holder.bottomIcon.setImageResource(R.drawable.icon_jiantou);
            }
        } else {
            // The flight has no selected cabin, so both cells are drawn unhighlighted.
            holder.topLayout.setBackgroundResource(R.drawable.select_coler_stateful);
            holder.topSubtitle.setTextColor(this.activity.getResources()
                    .getColor(R.color.se_f57f00));
            holder.topIcon.setImageResource(R.drawable.icon_jiantou);
            holder.bottomLayout
                    .setBackgroundResource(R.drawable.select_coler_stateful);
            holder.bottomStatus.setTextColor(this.activity.getResources()
                    .getColor(R.color.se_f57f00));
            holder.bottomIcon.setImageResource(R.drawable.icon_jiantou);
        }
        /********************************* 结束 ***********************************/

        CabinInfo cabinInfo1 = (CabinInfo) ((FlightInfo) this.items.get(groupPosition))
                .getCabinInfosList().get(childPosition * 2);
        // The discount rate must parse as an integer, or a NumberFormatException is thrown. A rate
        // of 100 or more shows as full price; otherwise rate/10 is shown in 折, so "85" gives
        // "8.5折" and "70" gives "7.0折".
        if (Integer.parseInt(cabinInfo1.getDiscountRate()) >= 100) {// 全价
            holder.topTitle.setText(FlightUtils.getCabinName(cabinInfo1
                    .getCabinName()) + "全价");
        } else {// 打折
            holder.topTitle.setText(FlightUtils.getCabinName(cabinInfo1
                    .getCabinName())
                    + Float.valueOf(cabinInfo1.getDiscountRate()).floatValue()
                    / 10.0 + "折");
        }

        // A seat count of "A" is shown as ">9张"; any other value is shown followed by 张.
        // getCabinInfo must not be null.
        if (cabinInfo1.getCabinInfo().equals("A")) {// 剩余座位
            holder.topStatus.setText(">9张");
        } else {
            holder.topStatus.setText(cabinInfo1.getCabinInfo() + "张");
        }
        holder.topSubtitle.setText("￥" + cabinInfo1.getFare());// 票价
        // Builds the click tag as group, colon, flat cabin index. The multiplication binds before
        // the concatenation, so group 1, child 2 gives "1:4".
        holder.topLayout.setTag(groupPosition + ":" + childPosition * 2);
        holder.topLayout.setOnClickListener(this.childClickListener);

        // The bottom cell exists only when the odd index is inside the list. With 5 cabins, child
        // row 2 holds only cabin 4.
        if (childPosition * 2 + 1 < ((FlightInfo) this.items
                .get(groupPosition)).getCabinInfosList().size()) {
            // 0 is View.VISIBLE; it is set again because a recycled row may have had its bottom
            // cell hidden.
            holder.bottomLayout.setVisibility(0);
            CabinInfo cabinInfo2 = (CabinInfo) ((FlightInfo) this.items.get(groupPosition))
                    .getCabinInfosList().get(childPosition * 2 + 1);
            if (Integer.parseInt(cabinInfo2.getDiscountRate()) >= 100) {
                holder.bottomTitle.setText(FlightUtils.getCabinName(cabinInfo2
                        .getCabinName()) + "全价");
            } else {
                holder.bottomTitle.setText(FlightUtils.getCabinName(cabinInfo2
                        .getCabinName())
                        + Float.valueOf(cabinInfo2.getDiscountRate())
                                .floatValue() / 10.0 + "折");
            }
            if (cabinInfo2.getCabinInfo().equals("A"))
                holder.bottomSubtitle.setText(">9张");
            else {
                holder.bottomSubtitle.setText(cabinInfo2.getCabinInfo() + "张");
            }

            holder.bottomStatus.setText("￥" + cabinInfo2.getFare());
            holder.bottomLayout.setTag(groupPosition + ":" + (childPosition * 2 + 1));
            holder.bottomLayout.setOnClickListener(this.childClickListener);
        } else {
            // 4 is View.INVISIBLE, which hides the empty cell but keeps its layout space.
            holder.bottomLayout.setVisibility(4);
        }
        return localView;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // A null flight or a null cabin list yields no child rows.
        if ((this.items.get(groupPosition) == null)
                || (((FlightInfo) this.items.get(groupPosition)).getCabinInfosList() == null)) {
            return 0;
        }

        // Rounds half the cabin count up: 4 cabins give 2 rows and 5 give 3.
        if (((FlightInfo) this.items.get(groupPosition)).getCabinInfosList().size() % 2 == 0) {
            return ((FlightInfo) this.items.get(groupPosition)).getCabinInfosList()
                    .size() / 2;
        }
        return ((FlightInfo) this.items.get(groupPosition)).getCabinInfosList()
                .size() / 2 + 1;
    }

    @Override
    public final Object getGroup(int groupPosition) {
        // Returns null when no data has been set, matching getGroupCount's count of 0.
        return this.items == null ? null : (FlightInfo) this.items
                .get(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public final long getGroupId(int groupPosition) {
        // The ID is just the position; together with hasStableIds returning false, IDs are not
        // kept across data changes.
        return groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean expanded,
            View convertView, ViewGroup parent) {
        android.view.View localView;
        TextHolder textHolder;

        // Inflates the group row and caches its views in a TextHolder only when there is no view
        // to recycle.
        if (convertView == null) {

            localView = this.inflater.inflate(
                    R.layout.airticket_batch_item_com_lanlador_framework_pay, null);
            textHolder = new TextHolder();
            textHolder.title = (TextView) localView
                    .findViewById(R.id.tv_go_date);
            textHolder.subtitle = (TextView) localView
                    .findViewById(R.id.tv_arrive_date);

            textHolder.amount = (TextView) localView
                    .findViewById(R.id.tv_price);

            textHolder.date = (TextView) localView
                    .findViewById(R.id.tv_airpot_go);
            textHolder.status = (TextView) localView
                    .findViewById(R.id.tv_airpot_arrive);
            textHolder.detail = (TextView) localView
                    .findViewById(R.id.tv_typeofair);

            textHolder.note = (TextView) localView
                    .findViewById(R.id.tv_airticketdiscount);
            textHolder.extra = (TextView) localView
                    .findViewById(R.id.tv_airticketcounts);
            localView.setTag(textHolder);
        } else {
            localView = convertView;
            textHolder = (TextHolder) localView.getTag();
        }

        // Alternates backgrounds, with even groups on se_f4f4f4 and odd groups on white.
        if (groupPosition % 2 == 0) {
            localView.setBackgroundResource(R.color.se_f4f4f4);
        } else {
            localView.setBackgroundResource(R.color.white);
        }

        /*
         * 分割年月日，时分秒
         */
        FlightInfo flightInfo = ((FlightInfo) this.items.get(groupPosition));
        // Shows only the text after the first space of each time string. A time string without a
        // space makes index 1 go out of bounds.
        String[] strArray1 = flightInfo.getDepartureTime().split(" ");
        textHolder.title.setText(strArray1[1]);
        String[] strArray2 = flightInfo.getArrivalTime().split(" ");
        textHolder.subtitle.setText(strArray2[1]);
        // The group row shows price, discount and seats from the cheapest-fare cabin, with the
        // same formatting rules as the child cells.
        textHolder.amount.setText(flightInfo.getSmallFare().getFare() + "");
        textHolder.date.setText(flightInfo.getGoCity().getCity());
        textHolder.status.setText(flightInfo.getArriveCity().getCity());
        textHolder.detail.setText(flightInfo.getAirline());
        if (Integer.parseInt(flightInfo.getSmallFare().getDiscountRate()) >= 100) {// 全价
            textHolder.note.setText(FlightUtils.getCabinName(flightInfo
                    .getSmallFare().getCabinName())
                    + "全价");
        } else {// 打折

            textHolder.note.setText(FlightUtils.getCabinName(flightInfo
                    .getSmallFare().getCabinName())
                    + Float.valueOf(flightInfo.getSmallFare().getDiscountRate())
                            .floatValue() / 10.0 + "折");
        }
        if (flightInfo.getSmallFare().getCabinInfo().equals("A")) {// 剩余座位
            textHolder.extra.setText(">9张");
        } else {
            textHolder.extra.setText(flightInfo.getSmallFare().getCabinInfo()
                    + "张");
        }
        return localView;
    }

    @Override
    public final boolean hasStableIds() {
        // IDs are positions, so they change whenever the list is reordered.
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public final void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);

        // Collapses every group other than the one just expanded, provided the list view reports
        // groupPosition as expanded.
        for (int i = 0; i < getGroupCount(); i++) {
            if ((groupPosition != i) && (this.listView.isGroupExpanded(groupPosition))) {
                this.listView.collapseGroup(i);
            }
        }
    }
}
