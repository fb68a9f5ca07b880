/*
 * Shows a single-date picker whose allowed range depends on whether the fromAct extra is present.
 * An optional title extra replaces the screen title. A CalendarDateListener built with this
 * activity is handed to the picker view.
 */
package com.lanlador.framework.pay.ui.bus.utilpage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.ui.ExActivity;
import com.lanlador.framework.widget.calendar.CalendarPickerView;
import com.lanlador.framework.widget.calendar.j;

import java.util.Calendar;
import java.util.Date;

/************
 * 日期选择
 ************/


public class CalendarActivity extends ExActivity implements View.OnClickListener {
	private CalendarPickerView calendarView;

	private ImageView backButton;

	private TextView titleView;

	private int mode = -1;

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		if (id == R.id.img_back) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.selectdate_com_lanlador_framework_pay);
		
		Bundle b = getIntent().getExtras();
		if(b != null && b.containsKey("fromAct")){
			// Mode 1 depends only on the key being present; its value is never read.
			mode = 1;
		}else{
			mode = -1;
		}

		this.backButton = (ImageView) findViewById(R.id.img_back);
		this.backButton.setOnClickListener(this);
		this.calendarView = (CalendarPickerView) findViewById(R.id.calendar_view);
		calendarView.a(new CalendarDateListener(this));
		this.titleView = (TextView) findViewById(R.id.tv_title);

		Calendar nextYear = Calendar.getInstance();
		
		if(mode == -1){
			// In default mode, the range passed runs from now to six months ahead, with the
			// current date as the initial choice.
			nextYear.add(Calendar.MONTH, 6);
			this.calendarView.a(new Date(), nextYear.getTime())
					.a(j.SINGLE).a(new Date());
		}else{
			Calendar maxM = Calendar.getInstance();
			// In mode 1, the same calendar moves twelve months back to become the start, and a
			// second calendar one day ahead becomes the end. The range therefore runs from this
			// date a year ago to tomorrow.
			nextYear.add(Calendar.MONTH, -12);
			maxM.add(Calendar.DATE, 1);
			this.calendarView.a(nextYear.getTime(), maxM.getTime())
					.a(j.SINGLE).a(new Date());
		}
		if(b != null && b.containsKey("title")){
			titleView.setText(b.getString("title"));
		}
	}

}
