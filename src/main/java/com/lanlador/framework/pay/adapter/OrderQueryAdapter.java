/*
 * Renders PaymentOrder records as rows of an order query list, showing business name, summary,
 * status, amount, creation time and fee. An order with status value "0" is marked as payable or
 * not payable from its memo and business code, and only payable orders show the go arrow. Status
 * "5" gets its own text style, and every other status gets the same style as non-payable orders.
 */
package com.lanlador.framework.pay.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.model.PaymentOrder;

public final class OrderQueryAdapter extends BaseListAdapter {

    private Context context;

    /**
     * Kept as a Context for inflating rows and applying text appearances.
     */
    public OrderQueryAdapter(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder;
        View row = null;
        // Inflates the row and stores an OrderViewHolder as its tag only once; recycled rows read
        // the holder back from the tag.
        if (convertView == null) {
            row = LayoutInflater.from(context).inflate(
                    R.layout.order_query_item_com_lanlador_framework_pay, null);
            holder = new OrderViewHolder();
            holder.row = (LinearLayout) row.findViewById(R.id.lRow);
            holder.nameView = (TextView) row.findViewById(R.id.tvName);
            holder.disView = (TextView) row.findViewById(R.id.tvDis);
            holder.typeView = (TextView) row.findViewById(R.id.tvType);
            holder.priceView = (TextView) row.findViewById(R.id.tvPrice);
            holder.timeView = (TextView) row.findViewById(R.id.tvTime);
            holder.goIcon = (ImageView) row.findViewById(R.id.img_go);
            holder.feeView = (TextView) row.findViewById(R.id.tvFee);
            row.setTag(holder);
        } else {
            row = convertView;
            holder = (OrderViewHolder) convertView.getTag();
        }

        // Alternates row backgrounds between c_c for even positions and c_a for odd positions.
        if ((position % 2) == 0) {
            holder.row.setBackgroundResource(R.color.c_c);
        } else {
            holder.row.setBackgroundResource(R.color.c_a);
        }

        holder.nameView.setText(((PaymentOrder) items.get(position))
                .getBizName());
        holder.disView.setText(((PaymentOrder) items.get(position)).getSummary());
        // getStatusValue must not be null, since equals is called on it.
        if (((PaymentOrder) items.get(position)).getStatusValue().equals("0")) {
            // Memo is compared constant-first, so a null memo counts as not "true". For example,
            // status "0", memo "true" and biz code "0001" give "(可继续付款)" with the arrow, while biz
            // code "0005" gives "(不可继续付款)".
            if ("true".equals(((PaymentOrder) items.get(position)).getMemo())
                    && !((PaymentOrder) items.get(position)).getBizCode()
                            .equals("0005")
                    && !((PaymentOrder) items.get(position)).getBizCode()
                            .equals("0006")
                    && !((PaymentOrder) items.get(position)).getBizCode()
                            .equals("0007")
                    && !((PaymentOrder) items.get(position)).getBizCode()
                            .equals("1002")
                    && !((PaymentOrder) items.get(position)).getBizCode()
                            .equals("0003")
                    && !((PaymentOrder) items.get(position)).getBizCode()
                            .equals("0004")
                    && !((PaymentOrder) items.get(position)).getBizCode()
                            .equals("10020")
                    && !((PaymentOrder) items.get(position)).getBizCode()
                            .equals("1002")) {
                holder.typeView
                        .setText(((PaymentOrder) items.get(position))
                                .getStatusMsg() + "(可继续付款)");
                holder.typeView
                        .setTextAppearance(context,
                                R.style.TextAppear_Theme_Size10_x_com_lanlador_framework_pay);
                // The go arrow is made visible only in this payable case; every other branch hides
                // it, which also resets recycled rows.
                holder.goIcon.setVisibility(View.VISIBLE);
            } else {
                holder.typeView
                        .setText(((PaymentOrder) items.get(position))
                                .getStatusMsg() + "(不可继续付款)");
                holder.typeView
                        .setTextAppearance(context,
                                R.style.TextAppear_Theme_Size10_h_com_lanlador_framework_pay);
                holder.goIcon.setVisibility(View.GONE);
            }

        } else {
            // Among statuses other than "0", only "5" gets the 14b98c style; all others share the
            // same style as non-payable orders.
            if (((PaymentOrder) items.get(position)).getStatusValue().equals(
                    "5")) {
                holder.typeView.setText(((PaymentOrder) items.get(position))
                        .getStatusMsg());
                holder.typeView
                        .setTextAppearance(context,
                                R.style.TextAppear_Theme_Size10_14b98c_com_lanlador_framework_pay);
                holder.goIcon.setVisibility(View.GONE);
            } else {
                holder.typeView.setText(((PaymentOrder) items.get(position))
                        .getStatusMsg());
                holder.typeView
                        .setTextAppearance(context,
                                R.style.TextAppear_Theme_Size10_h_com_lanlador_framework_pay);
                holder.goIcon.setVisibility(View.GONE);
            }
        }
        // Amount and creation time are shown as returned, with only a ￥ prefix on the amount.
        holder.priceView.setText("￥"
                + ((PaymentOrder) items.get(position)).getAmount());
        holder.timeView
                .setText(((PaymentOrder) items.get(position)).getGmtCreate());
        // A null fee shows empty text, so a recycled row does not keep the fee of the order it
        // showed before.
        if (((PaymentOrder) items.get(position)).getFee() != null) {
            holder.feeView
                    .setText("手续费："
                            + ((PaymentOrder) items.get(position)).getFee());
        } else {
            holder.feeView.setText("");
        }
        return row;
    }

}
