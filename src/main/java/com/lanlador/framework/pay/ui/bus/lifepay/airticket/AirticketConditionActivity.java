/*
 * Runs the flight search form. It fills the departure and arrival cities and the go date from
 * PrefsStore, falls back to fixed defaults, and derives the return date from the go date. Clicks
 * switch between one-way and round trip, swap cities, open the city pickers for a result, and open
 * the list page with the chosen cities and dates. Picker results return through onActivityResult,
 * which updates both the views and the store. Search stays disabled unless onCreate finds
 * AppEnv.pendingItems already set and runs loadSearchState.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.airticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.TripType;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.PrefsStore;
import com.lanlador.framework.pay.model.CityInfo;
import com.lanlador.framework.pay.ui.ExActivity;
import com.lanlador.framework.util.DateUtils;

import java.text.ParseException;
import java.util.Date;

public class AirticketConditionActivity extends ExActivity implements View.OnClickListener {
	/**
	 * Persistent copy of the chosen cities and go date; it is created in onCreate before
	 * loadSearchState reads it.
	 */
	private PrefsStore searchStore;
	/**
	 * SINGLE or DOUBLE; set in onCreate and onClick, and read by updateTripTypeViews and the
	 * search branch.
	 */
	TripType tripType;
	private LinearLayout singleTripButton;
	private LinearLayout doubleTripButton;
	private TextView singleTripLabel;
	private TextView doubleTripLabel;
	private LinearLayout goSection;
	private RelativeLayout goDateContainer;
	private TextView goDateTag;
	private LinearLayout backSection;
	private RelativeLayout backDateContainer;
	private TextView backDateTag;
	private TextView goDateText;
	private TextView backDateText;
	private TextView titleView;
	private TextView goWeekText;
	private TextView backWeekText;
	private ImageView backButton;
	private ImageView citySwapButton;
	private TextView goCityName;
	private TextView arriveCityName;
	LinearLayout searchButton;
	Context context;
	private Date goDate;
	private Date backDate;
	private RelativeLayout goCityRow;
	private RelativeLayout arriveCityRow;
	private TextView goCityLabel;
	private TextView arriveCityLabel;
	private RelativeLayout goCityClickRow;
	private RelativeLayout arriveCityClickRow;
	/**
	 * Null until loadSearchState or a picker result sets them, which is why the swap branch checks
	 * both.
	 */
	private CityInfo goCity;
	private CityInfo arriveCity;

	/**
	 * Needs onCreate to have found the city and date views and created searchStore first. The go
	 * city comes from the store when both its name and code are saved. Otherwise it starts as HGH
	 * and, when AppEnv has a non-empty sessionId and a pendingItems list, becomes the first list
	 * entry whose city name occurs inside sessionId.
	 */
	final void loadSearchState() {
		goCity = new CityInfo();
		arriveCity = new CityInfo();
		if (searchStore.getGoCity().equals("") || searchStore.getGoCityCode().equals("")) {
			goCity.setCity("杭州");
			goCity.setCode("HGH");
			if (AppEnv.getInstance().sessionId.equals("") || AppEnv.getInstance().pendingItems == null) {
				goCity.setCity("杭州");
				goCity.setCode("HGH");
			} else {
				// The break keeps the first match; with no match the HGH default stays.
				for (int i = 0; i < AppEnv.getInstance().pendingItems.size(); i++) {
					if (AppEnv.getInstance().sessionId.indexOf(((CityInfo) AppEnv.getInstance().pendingItems.get(i))
							.getCity()) >= 0) {
						goCity = (CityInfo) AppEnv.getInstance().pendingItems.get(i);
						break;
					}
				}
			}

		} else {
			goCity.setCity(searchStore.getGoCity());
			goCity.setCode(searchStore.getGoCityCode());
		}
		goCityName.setText(goCity.getCity());
		// Arrival falls back to PEK when either the saved name or the saved code is empty.
		if (searchStore.getArriveCity().equals("") || searchStore.getArriveCityCode().equals("")) {
			arriveCity.setCity("北京(首都)");
			arriveCity.setCode("PEK");
		} else {
			arriveCity.setCity(searchStore.getArriveCity());
			arriveCity.setCode(searchStore.getArriveCityCode());
		}
		arriveCityName.setText(arriveCity.getCity());
		String selectedGoDate = searchStore.prefs.getString("select_go_date", "");
		// With no saved go date, today is shown and written back to the store.
		if (selectedGoDate.equals("")) {
			goDate = new Date();
			goDateText.setText(DateUtils.formatDate(goDate));
			goWeekText.setText(DateUtils.getWeekDay(goDate));
			searchStore.setGoDate(DateUtils.formatDate(goDate));
		} else {
			// If parsing fails, tempDate keeps the current time, so the comparison runs against
			// now.
			Date tempDate = new Date();
			try {
				tempDate = DateUtils.parseDate(selectedGoDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// compareDays results -1 and 0 collapse to 0, and the go date is replaced by today
			// and re-saved. Any other result keeps the saved date.
			int comparison = DateUtils.compareDays(tempDate, new Date());
			if ((comparison == -1) || (comparison == 0)) {
				comparison = 0;
			} else {
				comparison = 1;
			}
			
			if (comparison == 0) {
				goDate = new Date();
				goDateText.setText(DateUtils.formatDate(goDate));
				goWeekText.setText(DateUtils.getWeekDay(goDate));
				searchStore.setGoDate(DateUtils.formatDate(goDate));
			} else {
				// A saved date that is kept is parsed again. On failure goDate falls back to now
				// while the label still shows the saved text.
				try {
					goDate = DateUtils.parseDate(selectedGoDate);
				} catch (ParseException e) {
					e.printStackTrace();
					goDate = new Date();
				}
				goDateText.setText(selectedGoDate);
				goWeekText.setText(DateUtils.getWeekDay(goDate));
			}
		}
		// The return date is recomputed here with an offset of 2 from the go date, so a return
		// date picked earlier is not restored from the store.
		backDate = DateUtils.addDays(goDate, 2);
		backDateText.setText(DateUtils.formatDate(backDate));
		backWeekText.setText(DateUtils.getWeekDay(backDate));
	}

	/**
	 * Swaps the two background drawables and text styles between the buttons, so the selected one
	 * gets not_pitch_on_1 and the 555555 style. It also hides the return-date section for one-way
	 * trips.
	 */
	private void updateTripTypeViews() {
		if (tripType == TripType.SINGLE) {
			singleTripButton.setBackgroundResource(R.drawable.not_pitch_on_1);
			singleTripLabel.setTextAppearance(context, R.style.TextAppear_Theme_Size15_se_555555_com_lanlador_framework_pay);
			doubleTripButton.setBackgroundResource(R.drawable.not_pitch_on_2);
			doubleTripLabel.setTextAppearance(context, R.style.TextAppear_Theme_Size15_white_com_lanlador_framework_pay);
			backSection.setVisibility(View.GONE);
			return;
		} else {
			singleTripButton.setBackgroundResource(R.drawable.not_pitch_on_2);
			singleTripLabel.setTextAppearance(context, R.style.TextAppear_Theme_Size15_white_com_lanlador_framework_pay);
			doubleTripButton.setBackgroundResource(R.drawable.not_pitch_on_1);
			doubleTripLabel.setTextAppearance(context, R.style.TextAppear_Theme_Size15_se_555555_com_lanlador_framework_pay);
			backSection.setVisibility(View.VISIBLE);

			return;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null Intent drops every result, whatever the request or result code.
		if (data != null) {
			// Date results count only with resultCode AIRTICKET_DATE. Only the go date is saved to
			// searchStore; the return date lives in the field alone.
			if (requestCode == AIRTICKET_CHOICE_GO_DATA) {
				if (resultCode == AIRTICKET_DATE) {
					goDate = (Date) data.getSerializableExtra("date");
					goDateText.setText(DateUtils.formatDate(goDate));
					goWeekText.setText(DateUtils.getWeekDay(goDate));
					searchStore.setGoDate(DateUtils.formatDate(goDate));
				}
			} else if (requestCode == AIRTICKET_CHOICE_BACK_DATA) {
				if (resultCode == AIRTICKET_DATE) {
					backDate = (Date) data.getSerializableExtra("date");
					backDateText.setText(DateUtils.formatDate(backDate));
					backWeekText.setText(DateUtils.getWeekDay(backDate));
				}
			} else if (requestCode == 304) {
				goCity = (CityInfo) data.getSerializableExtra("city");
				// The picked city goes to both the store and the view, so loadSearchState restores
				// it next time.
				searchStore.setGoCity(goCity.getCity());
				searchStore.setGoCityCode(goCity.getCode());
				goCityName.setText(goCity.getCity());
			} else if (requestCode == 320) {
				arriveCity = (CityInfo) data.getSerializableExtra("city");
				searchStore.setArriveCity(arriveCity.getCity());
				arriveCityName.setText(arriveCity.getCity());
				searchStore.setArriveCityCode(arriveCity.getCode());
			}

		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.lin_single) {
			// The views are redrawn only when the trip type actually changes.
			if (tripType != TripType.SINGLE) {
				tripType = TripType.SINGLE;
				updateTripTypeViews();
			}
		} else if (view.getId() == R.id.lin_double) {
			if (tripType != TripType.DOUBLE) {
				tripType = TripType.DOUBLE;
				updateTripTypeViews();
			}
		} else if (view.getId() == R.id.img_city_swap && goCity != null && arriveCity != null) {
			CityInfo swapTmp = goCity;
			goCity = arriveCity;
			arriveCity = swapTmp;
			goCityName.setText(goCity.getCity());
			searchStore.setGoCity(goCity.getCity());
			searchStore.setGoCityCode(goCity.getCode());
			arriveCityName.setText(arriveCity.getCity());
			searchStore.setArriveCity(arriveCity.getCity());
			searchStore.setArriveCityCode(arriveCity.getCode());
		} else {
			if (view.getId() == R.id.img_back) {
				finish();
			} else if (view.getId() == R.id.lin_shousuo) {
				// This check blocks searches while the button is disabled, which onCreate keeps it
				// until pendingItems is available.
				if (searchButton.isClickable()) {
					// One-way searches send airticketlist 0 with no return date; round trips send
					// 1 plus back_date.
					if (tripType == TripType.SINGLE) {
						Bundle params = new Bundle();
						params.putInt("airticketlist", 0);
						params.putSerializable("go_city", goCity);
						params.putSerializable("arrive_city", arriveCity);
						params.putSerializable("go_date", goDate);
						UiEnv.getInstance();
						UiEnv.openPage(54, params);
					} else if (DateUtils.compareDays(goDate, backDate) == 1) {
						Bundle params = new Bundle();
						params.putInt("airticketlist", 1);
						params.putSerializable("go_city", goCity);
						params.putSerializable("arrive_city", arriveCity);
						params.putSerializable("go_date", goDate);
						params.putSerializable("back_date", backDate);
						UiEnv.getInstance();
						UiEnv.openPage(54, params);
					} else {
						// The third argument 1 equals Toast.LENGTH_LONG.
						Toast.makeText(context, "返程时间大于出发时间", 1).show();
					}

				}
			} else if (view.getId() == R.id.rel_go) {
				Bundle params = new Bundle();
				// citychange 0 goes with request code 304, which onActivityResult routes to
				// goCity; the arrival branch pairs 1 with 320.
				params.putInt("citychange", 0);
				UiEnv.getInstance();
				UiEnv.openPageForResult(72, params, 304);
			} else if (view.getId() == R.id.rel_arriv) {
				Bundle params = new Bundle();
				params.putInt("citychange", 1);
				UiEnv.getInstance();
				UiEnv.openPageForResult(72, params, 320);
			}
		}
	}

	/**
	 * Request codes that onActivityResult matches for the go and return date pickers, and the
	 * resultCode a date result must carry.
	 */
	private static final int AIRTICKET_CHOICE_GO_DATA = 4656;
	private static final int AIRTICKET_CHOICE_BACK_DATA = 4657;
	private static final int AIRTICKET_DATE = 368;

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.airticket_condition_com_lanlador_framework_pay);
		// updateTripTypeViews and the toast use context, so it must be set before either runs.
		context = this;
		backButton = (ImageView) findViewById(R.id.img_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		searchButton = (LinearLayout) findViewById(R.id.lin_shousuo);

		titleView.setText(getResources().getString(R.string.airticket_order_com_lanlador_framework_pay));

		singleTripButton = (LinearLayout) findViewById(R.id.lin_single);
		doubleTripButton = (LinearLayout) findViewById(R.id.lin_double);
		singleTripLabel = (TextView) findViewById(R.id.tv_single);
		doubleTripLabel = (TextView) findViewById(R.id.tv_double);
		goSection = (LinearLayout) findViewById(R.id.lin_in_go);
		// The go and return sections reuse the same child ids, so each view is looked up inside
		// its own section rather than on the whole window.
		goDateText = (TextView) goSection.findViewById(R.id.tv_godate);
		goWeekText = (TextView) goSection.findViewById(R.id.tv_goweek);
        goCityClickRow = (RelativeLayout) findViewById(R.id.rel_go);
		arriveCityClickRow = (RelativeLayout) findViewById(R.id.rel_arriv);
		
		goDateTag = (TextView) goSection.findViewById(R.id.tv_date_tag);
		goDateTag.setText(getResources().getString(R.string.go_date_com_lanlador_framework_pay));
		
		goDateContainer = (RelativeLayout) goSection.findViewById(R.id.rel_click_date);
		goDateContainer.setOnClickListener(new SingleTripClickListener(this));
		
		backSection = (LinearLayout) findViewById(R.id.lin_in_back);
		backDateText = (TextView) backSection.findViewById(R.id.tv_godate);
		backWeekText = (TextView) backSection.findViewById(R.id.tv_goweek);
		
		backDateTag = (TextView) backSection.findViewById(R.id.tv_date_tag);
		backDateTag.setText(getResources().getString(R.string.arrive_date_com_lanlador_framework_pay));
		backDateContainer = (RelativeLayout) backSection.findViewById(R.id.rel_click_date);
		backDateContainer.setOnClickListener(new RoundTripClickListener(this));
		
		citySwapButton = (ImageView) findViewById(R.id.img_city_swap);

		goCityRow = (RelativeLayout) findViewById(R.id.rel_in_itme1_go);
		goCityLabel = (TextView) goCityRow.findViewById(R.id.tv_chufachengshi);
		goCityLabel.setText(getResources().getString(R.string.gocity_com_lanlador_framework_pay));
		arriveCityRow = (RelativeLayout) findViewById(R.id.rel_in_item1_arrive);
		arriveCityLabel = (TextView) arriveCityRow.findViewById(R.id.tv_chufachengshi);
		arriveCityLabel.setText(getResources().getString(R.string.arrivecity_com_lanlador_framework_pay));
		// Both city rows also share ids, so each name view is found through its own row container.
		goCityName = (TextView) goCityRow.findViewById(R.id.tv_go);
		arriveCityName = (TextView) arriveCityRow.findViewById(R.id.tv_go);

		singleTripButton.setOnClickListener(this);
		doubleTripButton.setOnClickListener(this);
		citySwapButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		goCityClickRow.setOnClickListener(this);
		arriveCityClickRow.setOnClickListener(this);

		// This must follow the setOnClickListener calls above, since setOnClickListener makes a
		// view clickable again; search stays disabled until city data is ready.
		searchButton.setClickable(false);
		tripType = TripType.SINGLE;
		// Created before loadSearchState, which reads the saved cities and date from it.
		searchStore = new PrefsStore(context);
		updateTripTypeViews();
		handler = new ConditionHandler(this);
		// Without pendingItems a CityLoadTask is started, and onCreate itself neither loads the
		// saved state nor enables search.
		if (AppEnv.getInstance().pendingItems == null) {
			new CityLoadTask(this, (byte) 0).execute(new Void[0]);
		} else {
			loadSearchState();
			searchButton.setClickable(true);
		}
	}

}
