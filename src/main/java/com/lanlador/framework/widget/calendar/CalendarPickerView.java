package com.lanlador.framework.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A scrolling list of months from which one day is picked. a(min, max) sets the range (min's day
 * included, max's day excluded), a(mode) the selection mode, a(date) the day shown as selected;
 * a tap on a day inside the range selects it and tells the OnDateSelectedListener.
 */
public class CalendarPickerView extends ListView {

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	private final List<Calendar> months = new ArrayList<Calendar>();

	private final Calendar minCal = Calendar.getInstance();

	private final Calendar maxCal = Calendar.getInstance();

	private Calendar selectedCal;

	private j mode = j.SINGLE;

	private OnDateSelectedListener listener;

	private final MonthAdapter adapter = new MonthAdapter();

	public CalendarPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDividerHeight(0);
		setAdapter(this.adapter);
	}

	public void a(OnDateSelectedListener listener) {
		this.listener = listener;
	}

	public CalendarPickerView a(Date minDate, Date maxDate) {
		this.minCal.setTime(minDate);
		clearTime(this.minCal);
		this.maxCal.setTime(maxDate);
		clearTime(this.maxCal);
		this.months.clear();
		Calendar month = (Calendar) this.minCal.clone();
		month.set(Calendar.DAY_OF_MONTH, 1);
		Calendar last = (Calendar) this.maxCal.clone();
		last.add(Calendar.DATE, -1);
		while (month.get(Calendar.YEAR) < last.get(Calendar.YEAR)
				|| (month.get(Calendar.YEAR) == last.get(Calendar.YEAR)
						&& month.get(Calendar.MONTH) <= last.get(Calendar.MONTH))) {
			this.months.add((Calendar) month.clone());
			month.add(Calendar.MONTH, 1);
		}
		this.adapter.notifyDataSetChanged();
		return this;
	}

	public CalendarPickerView a(j mode) {
		this.mode = mode;
		return this;
	}

	public CalendarPickerView a(Date selected) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(selected);
		clearTime(cal);
		if (isSelectable(cal)) {
			this.selectedCal = cal;
			for (int i = 0; i < this.months.size(); i++) {
				if (sameMonth(this.months.get(i), cal)) {
					setSelection(i);
					break;
				}
			}
		}
		this.adapter.notifyDataSetChanged();
		return this;
	}

	private static void clearTime(Calendar cal) {
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
	}

	private static boolean sameMonth(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
	}

	private boolean isSelectable(Calendar day) {
		return !day.before(this.minCal) && day.before(this.maxCal);
	}

	private void onDayClicked(Calendar day) {
		if (!isSelectable(day)) {
			return;
		}
		this.selectedCal = day;
		this.adapter.notifyDataSetChanged();
		if (this.listener != null) {
			this.listener.a(day.getTime());
		}
	}

	private final class MonthAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return months.size();
		}

		@Override
		public Object getItem(int position) {
			return months.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Context context = getContext();
			Calendar month = months.get(position);
			LinearLayout monthView = new LinearLayout(context);
			monthView.setOrientation(LinearLayout.VERTICAL);
			monthView.setBackgroundColor(Color.WHITE);
			TextView title = new TextView(context);
			title.setText(new SimpleDateFormat("yyyy年M月", Locale.CHINA).format(month.getTime()));
			title.setTextColor(Color.BLACK);
			title.setTextSize(18);
			title.setGravity(Gravity.CENTER);
			title.setPadding(0, 16, 0, 16);
			monthView.addView(title);
			monthView.addView(row(context, WEEK, null));
			Calendar day = (Calendar) month.clone();
			day.add(Calendar.DATE, 1 - day.get(Calendar.DAY_OF_WEEK));
			while (day.get(Calendar.MONTH) == month.get(Calendar.MONTH) || day.before(month)) {
				Calendar[] week = new Calendar[7];
				String[] labels = new String[7];
				for (int i = 0; i < 7; i++) {
					if (sameMonth(day, month)) {
						week[i] = (Calendar) day.clone();
						labels[i] = String.valueOf(day.get(Calendar.DAY_OF_MONTH));
					} else {
						labels[i] = "";
					}
					day.add(Calendar.DATE, 1);
				}
				monthView.addView(row(context, labels, week));
			}
			return monthView;
		}

		private LinearLayout row(Context context, String[] labels, Calendar[] days) {
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < 7; i++) {
				TextView cell = new TextView(context);
				cell.setText(labels[i]);
				cell.setGravity(Gravity.CENTER);
				cell.setPadding(0, 20, 0, 20);
				final Calendar day = days == null ? null : days[i];
				if (day == null) {
					cell.setTextColor(Color.DKGRAY);
				} else if (selectedCal != null && day.equals(selectedCal)) {
					cell.setTextColor(Color.WHITE);
					cell.setBackgroundColor(Color.rgb(0x26, 0x95, 0xd3));
				} else {
					cell.setTextColor(isSelectable(day) ? Color.BLACK : Color.LTGRAY);
				}
				if (day != null) {
					cell.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onDayClicked(day);
						}
					});
				}
				row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
			return row;
		}
	}
}
