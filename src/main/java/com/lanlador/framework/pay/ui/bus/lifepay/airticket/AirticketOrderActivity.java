/*
 * Shows the order form for a one-way or round-trip flight booking, lets the user pick a contact
 * and a passenger list, and submits the order. onCreate reads the trip type and tickets from the
 * Intent, binds the outgoing and return sections of the layout, and fills each from its
 * FlightInfo. onClick opens picker pages for a result, and onActivityResult stores the chosen
 * contact or passengers and recomputes the total through updatePrice. Submitting needs the
 * service-hours check to pass and both a contact and at least one passenger before
 * AirticketOrderSubmitTask runs.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.airticket;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.model.FlightInfo;
import com.lanlador.framework.pay.model.Passenger;
import com.lanlador.framework.pay.adapter.PersonListAdapter;
import com.lanlador.framework.pay.ui.ExActivity;
import com.lanlador.framework.util.DateUtils;
import com.lanlador.framework.widget.BaseListview;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public class AirticketOrderActivity extends ExActivity implements View.OnClickListener {

	Context context;
	PayGateway orderQuery;
	FlightInfo goTicket,backTicket;           //out flight; return flight
	/**
	 * Filled in onCreate with the outgoing ticket first and, for a round trip only, the return
	 * ticket after it.
	 */
	ArrayList ticketList;
	/**
	 * Any value other than 0 is handled as a round trip by both onCreate and updatePrice.
	 */
	int tripType;  //0: one-way;  1: round-trip;
	/**
	 * Holds the contact chosen through request 291 or 293 and shown in contactNameText; submitting
	 * requires it to be set.
	 */
	Passenger boardingPerson;
	/**
	 * Starts empty in onCreate and is replaced as a whole by the list returned for request 292;
	 * its size is the head count passed to updatePrice.
	 */
	ArrayList passengerList;
	PersonListAdapter passengerAdapter;
	/**
	 * Last total returned by updatePrice; it is only set once a passenger list has come back.
	 */
	float totalPrice;
	private ImageView backImage;
	private TextView titleText;
	private RelativeLayout submitLayout;
	private LinearLayout goLayout,backLayout;
	private TextView goDateText,goWeekText,goDestinationText,goTime,goArriveTime,goOriginText,goArriveCityText,goTicketPrice,
	goAirportTax,goFuelSurcharge,goAirline,goPlaneType,goCabinDiscount,goAgreeText1,goAgreeText2;
	private LinearLayout goRuleLayout,goRuleDetailLayout;
	private ImageView goRuleImage;
	private TextView backDateText,backWeekText,backDestinationText,backGoTime,backArriveTime,backOriginText,backArriveCityText,
	backTicketPrice,backAirportTax,backFuelSurcharge,backAirline,backPlaneType,backCabinDiscount,backAgreeText1,backAgreeText2;
	private LinearLayout backRuleLayout,backRuleDetailLayout;
	private ImageView backRuleImage;
	private LinearLayout passengerButtonLayout,contactButtonLayout;
	private TextView contactNameText,priceText;
	private BaseListview passengerListView;
	private RelativeLayout passengerSectionLayout;

    /**
     * Static, so it is shared by every instance of this activity; onDestroy dismisses and clears
     * it.
     */
    static ProgressDialog progressDialog;
    /**
	 * update the price of the order
	 * 
	 * @param type the type of the flight;
	 * @param personNum the #of the boarding person;
	 * @return the total price
	 */
	final float updatePrice(int type, int personNum, FlightInfo goTicket, FlightInfo backTicket){
		float price=0;
		// Per-person cost is fare plus airport tax plus oil fee: fare 500, tax 50 and oil 20 with
		// 2 passengers give 1140.0, shown as ￥1140.0, and zero passengers give 0.0.
		if(type==0){
			price=(goTicket.getSelectCabinInfos().getFare()+goTicket.getAirportTax()+goTicket.getSelectCabinInfos().getOilFee())*personNum;
			// Writes to priceText, so this can only run after onCreate has bound that view.
			priceText.setText("￥"+String.valueOf(price));
		}else{
			// A round trip adds the return leg's three amounts to the outgoing leg's before
			// multiplying, so backTicket must be non-null on this path.
			price=(goTicket.getSelectCabinInfos().getFare()+goTicket.getAirportTax()+goTicket.getSelectCabinInfos().getOilFee()+
					backTicket.getSelectCabinInfos().getFare()+backTicket.getAirportTax()+backTicket.getSelectCabinInfos().getOilFee())*personNum;
			priceText.setText("￥"+String.valueOf(price));
		}
		return price;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Passenger person;
		// Requests 291 and 293 are handled alike: the returned contact replaces boardingPerson
		// only when the result code is 305 and data is present.
		if(requestCode == 291){
			if(resultCode==305){
				if(data!=null){
					person =(Passenger)data.getSerializableExtra("airperson");
					boardingPerson=person;
					contactNameText.setText(boardingPerson.getName());
				}
			}
		}else if(requestCode == 292){
			if(resultCode == 275){
				// The returned list replaces the current one, the passenger section is shown only
				// when it is non-empty, and the total is recomputed with the new head count.
				passengerList=(ArrayList) data.getSerializableExtra("dengjirenlist");
				if(passengerList.size()>0){
					passengerSectionLayout.setVisibility(View.VISIBLE);
				}else{
					passengerSectionLayout.setVisibility(View.GONE);
				}
				passengerAdapter.setItems(passengerList);
				totalPrice=updatePrice(tripType, passengerList.size(), goTicket, backTicket);
				
			}
		}else if(requestCode == 293){
			if(resultCode==305){
				if(data!=null){
					person =(Passenger)data.getSerializableExtra("airperson");
					boardingPerson=person;
					contactNameText.setText(boardingPerson.getName());
				}
			}
		} else if(requestCode == 546){
			// Result 274 carries one edited passenger whose fields are copied onto the list
			// entries with the same id, which are also marked selected; the head count is
			// unchanged, so the total is not recomputed and only the adapter is refreshed.
			if(resultCode== 274){
				Passenger p = (Passenger) data.getSerializableExtra("airperson");
				for (int i=0;i<passengerList.size();i++){
					// Entries are matched by getId(), and the matching entry is updated in place
					// rather than replaced, so the list keeps its order.
					if(p.getId()== ((Passenger) passengerList.get(i)).getId()){
						((Passenger) passengerList.get(i)).setTel(p.getTel());
						((Passenger) passengerList.get(i)).setIdType(p.getIdType());
						((Passenger) passengerList.get(i)).setIdentity(p.getIdentity());
						((Passenger) passengerList.get(i)).setName(p.getName());
						((Passenger) passengerList.get(i)).setPassengerType(p.getPassengerType());
						((Passenger) passengerList.get(i)).setSelect(true);
					}
				}
				passengerAdapter.setItems(passengerList);
			}
		}
	}
	
	public void onClick(View v) {
		Bundle data;
		
		if(v==passengerButtonLayout){//open the addpassenger  activity;but this  time is  a  list of passenger
			// A non-empty list is sent under dengjirenlist so the picker starts from the current
			// selection; either way the answer comes back as request 292.
			if(passengerList!=null&&passengerList.size()>0){
				data=new Bundle();
				data.putSerializable("dengjirenlist", passengerList);
				UiEnv.getInstance();
				UiEnv.openPageForResult(62, data,292);
			}else{
				UiEnv.getInstance();
				UiEnv.openPageForResult(62, null,292);
			}
			
		}
		else if(v==goRuleLayout){
			// Toggles the outgoing rule details; the icon is icon_collect1 while they are open and
			// icon_open1 while they are closed.
			if(goRuleDetailLayout.getVisibility()==View.GONE){
				goRuleDetailLayout.setVisibility(View.VISIBLE);
				goRuleImage.setImageResource(R.drawable.icon_collect1);
			}else{
				goRuleDetailLayout.setVisibility(View.GONE);
				goRuleImage.setImageResource(R.drawable.icon_open1);
			}
		}
		else if(v==backRuleLayout){
			// Same toggle for the return section's rule details and icon.
			if(backRuleDetailLayout.getVisibility()==View.GONE){
				backRuleDetailLayout.setVisibility(View.VISIBLE);
				backRuleImage.setImageResource(R.drawable.icon_collect1);
			}else{
				backRuleDetailLayout.setVisibility(View.GONE);
				backRuleImage.setImageResource(R.drawable.icon_open1);
			}
		}
		else if(v==submitLayout){
			// The service-hours check runs before the selection check, so outside those hours only
			// the hours message appears, even when nothing has been selected.
			if(FlightUtils.isWithinServiceHours()){
				if(boardingPerson!=null&&passengerList!=null&&passengerList.size()>0){
					// The task gets this activity and a byte 0, and starts only when a contact and
					// at least one passenger are set.
					new AirticketOrderSubmitTask(this, (byte) 0).execute();
				}else{
					UiEnv.getInstance();
					UiEnv.showMessage(this, "登机人和联系人必选", new Object[]{""});
				}
			}else{
				UiEnv.getInstance();
				UiEnv.showMessage(this, "请在8:00-22:00之间下订单", new Object[]{""});
			}
		}
		else if(v==contactNameText){//if a contact is chosen, open the update activity for it
			
			// Nothing happens until a contact has been chosen; the edit page 64 gets type 1 plus
			// the contact and answers through request 293.
			if(boardingPerson!=null){
				data=new Bundle();
				data.putInt("type", 1);
				data.putSerializable("airperson", boardingPerson);
				UiEnv.getInstance();
				UiEnv.openPageForResult(64, data,293);
			}
		}
		else if(v==contactButtonLayout){//open the contact activity
			// Picker page 62 is reused for the contact, marked by persontype 1, and answers
			// through request 291.
			data=new Bundle();
			data.putInt("persontype", 1);
			UiEnv.getInstance();
			UiEnv.openPageForResult(62, data,291);
			
		}else if(v==backImage){
			finish();
		}
		
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.airticket_order_com_lanlador_framework_pay);
		context=this;
		Intent intent = getIntent();
		
		tripType=intent.getIntExtra("type", 0);  //0-one way; 1-round_trip
		// One-way reads its ticket from singleticket, while a round trip reads double_go and
		// double_back, so backTicket stays null for one-way.
		if(tripType==0){
			goTicket=(FlightInfo)intent.getSerializableExtra("singleticket");
		}else{
			goTicket=(FlightInfo)intent.getSerializableExtra("double_go");
			backTicket=(FlightInfo)intent.getSerializableExtra("double_back");
		}
		
		backImage=(ImageView)findViewById(R.id.img_back);
		backImage.setOnClickListener(this);
		
		titleText=(TextView)findViewById(R.id.tv_title);
		titleText.setText(getResources().getString(R.string.orderdetail_1_com_lanlador_framework_pay));
		
		submitLayout=(RelativeLayout)findViewById(R.id.bottom_1);
		submitLayout.setOnClickListener(this);
		
		//load the details for the outgoing flight
		goLayout=(LinearLayout)findViewById(R.id.lin_go);
		// Both sections use the same view ids, so each field is looked up inside its own parent
		// layout rather than on the activity.
		goDateText=(TextView)goLayout.findViewById(R.id.tv_date);
		goWeekText=(TextView)goLayout.findViewById(R.id.tv_week);
		goDestinationText=(TextView)goLayout.findViewById(R.id.tv_destination);
		goTime=(TextView)goLayout.findViewById(R.id.tv_go_time);
		goArriveTime=(TextView)goLayout.findViewById(R.id.tv_arrive_time);
		goOriginText=(TextView)goLayout.findViewById(R.id.tv_go);
		goArriveCityText=(TextView)goLayout.findViewById(R.id.tv_arrive);
		goTicketPrice=(TextView)goLayout.findViewById(R.id.tv_jipiaojia);
		goAirportTax=(TextView)goLayout.findViewById(R.id.tv_jijian);
		goFuelSurcharge=(TextView)goLayout.findViewById(R.id.tv_ranyoufei);
		goRuleLayout=(LinearLayout)goLayout.findViewById(R.id.lin_rule);
		goAirline=(TextView)goLayout.findViewById(R.id.tv_airline);
		goPlaneType=(TextView)goLayout.findViewById(R.id.tv_planetype);
		goCabinDiscount=(TextView)goLayout.findViewById(R.id.tv_cangweiandzhekou);
		goRuleLayout.setOnClickListener(this);
		
		goRuleImage=(ImageView)goLayout.findViewById(R.id.img_rule);
		goRuleDetailLayout=(LinearLayout)goLayout.findViewById(R.id.lin_detail_rule);
		//load the details for return the flight
		backLayout=(LinearLayout)findViewById(R.id.lin_back);
		backDateText=(TextView)backLayout.findViewById(R.id.tv_date);
		backWeekText=(TextView)backLayout.findViewById(R.id.tv_week);
		backDestinationText=(TextView)backLayout.findViewById(R.id.tv_destination);
		backGoTime=(TextView)backLayout.findViewById(R.id.tv_go_time);
		backArriveTime=(TextView)backLayout.findViewById(R.id.tv_arrive_time);
		backOriginText=(TextView)backLayout.findViewById(R.id.tv_go);
		backArriveCityText=(TextView)backLayout.findViewById(R.id.tv_arrive);
		backTicketPrice=(TextView)backLayout.findViewById(R.id.tv_jipiaojia);
		backAirportTax=(TextView)backLayout.findViewById(R.id.tv_jijian);
		backFuelSurcharge=(TextView)backLayout.findViewById(R.id.tv_ranyoufei);
		backRuleLayout=(LinearLayout)backLayout.findViewById(R.id.lin_rule);
		backAirline=(TextView)backLayout.findViewById(R.id.tv_airline);
		backPlaneType=(TextView)backLayout.findViewById(R.id.tv_planetype);
		backCabinDiscount=(TextView)backLayout.findViewById(R.id.tv_cangweiandzhekou);
		backRuleLayout.setOnClickListener(this);
		backRuleImage=(ImageView)backLayout.findViewById(R.id.img_rule);
		backRuleDetailLayout=(LinearLayout)backLayout.findViewById(R.id.lin_detail_rule);
		//set the border color
		LinearLayout waikuangLayout=(LinearLayout)backLayout.findViewById(R.id.lin_waikuang);
		// Only the return section gets this border, the second sidebar drawable and the second
		// flight icon, which set it apart from the outgoing one.
		waikuangLayout.setBackgroundResource(R.drawable.shape_line_f4ce8d);
		//set the sidebar background for return
		LinearLayout layoutRepeat1=(LinearLayout)backLayout.findViewById(R.id.lin_repeat_1);
		LinearLayout layoutRepeat2=(LinearLayout)backLayout.findViewById(R.id.lin_repeat_2);
		layoutRepeat1.setBackgroundResource(R.drawable.repeat_sidebar_2);
		layoutRepeat2.setBackgroundResource(R.drawable.repeat_sidebar_2);
		//set the return icon
		ImageView imgFlight=(ImageView)backLayout.findViewById(R.id.img_flight);
		imgFlight.setImageResource(R.drawable.icon_flight_number2);
		//load the component for the page;
		passengerButtonLayout=(LinearLayout)findViewById(R.id.lin_btn_dengjiren);
		passengerButtonLayout.setOnClickListener(this);
		passengerListView=(BaseListview)findViewById(R.id.lv_personlist);
		
		contactButtonLayout=(LinearLayout)findViewById(R.id.lin_recharge_2);
		contactButtonLayout.setOnClickListener(this);
		contactNameText=(TextView)findViewById(R.id.tv_lianxiren);
		contactNameText.setOnClickListener(this);
		
		if(tripType==0){
			// Only the return section's visibility changes for one-way; its views are still looked
			// up and its agreement texts are still set below.
			backLayout.setVisibility(View.GONE);
		}
		
		priceText=(TextView)findViewById(R.id.tv_price);
		
		passengerSectionLayout=(RelativeLayout)findViewById(R.id.lin_denjiren);
		
		//set the fly agreement info
		goAgreeText1=(TextView)goLayout.findViewById(R.id.tv_agree1);
		goAgreeText2=(TextView)goLayout.findViewById(R.id.tv_agree4);
		// Each agreement line is its agreement string followed by the demand_tel1 string.
		goAgreeText1.setText(
				getResources().getString(R.string.agreeair1_com_lanlador_framework_pay)+getResources().getString(R.string.demand_tel1));
		goAgreeText2.setText(
				getResources().getString(R.string.agreeair4_com_lanlador_framework_pay)+getResources().getString(R.string.demand_tel1));
		backAgreeText1=(TextView)backLayout.findViewById(R.id.tv_agree1);
		backAgreeText2=(TextView)backLayout.findViewById(R.id.tv_agree4);
		backAgreeText1.setText(
				getResources().getString(R.string.agreeair1_com_lanlador_framework_pay)+getResources().getString(R.string.demand_tel1));
		backAgreeText2.setText(
				getResources().getString(R.string.agreeair4_com_lanlador_framework_pay)+getResources().getString(R.string.demand_tel1));
		
	
		//set click listener to  the passenger
		passengerListView.setOnItemClickListener(new AirticketPassengerClickListener(this));
		//set value to the outgoing
		goDestinationText.setText(new StringBuilder().append(goTicket.getGoCity().getCity()).append("-").append(goTicket.getArriveCity().getCity()).toString());
		// Filling the outgoing section dereferences goTicket and its selected cabin, so the Intent
		// must supply a ticket with a selected cabin.
		goTicketPrice.setText("￥"+goTicket.getSelectCabinInfos().getFare());
		goAirline.setText(goTicket.getAirline());
		goPlaneType.setText(goTicket.getPlaneType());
		goAirportTax.setText("￥"+goTicket.getAirportTax());
		// discountRate must be an integer string for parseInt: 100 or more shows the cabin name
		// with 全价, and below that the rate divided by ten with 折, so 75 shows 7.5.
		if(Integer.parseInt(goTicket.getSelectCabinInfos().getDiscountRate())>=100){
			goCabinDiscount.setText(new StringBuilder().append(FlightUtils.getCabinName(goTicket.getSelectCabinInfos().getCabinName())).append("全价").toString());
		}else{
			goCabinDiscount.setText(new StringBuilder().append(FlightUtils.getCabinName(goTicket.getSelectCabinInfos().getCabinName())).append(Float.valueOf(goTicket.getSelectCabinInfos().getDiscountRate()).floatValue()/10.0).append("折").toString());
		}
		// Departure and arrival strings are split on a space, index 0 being the date and index 1
		// the clock time, so each needs at least one space.
		String[] goTicketTimes= goTicket.getDepartureTime().split(" ");
		goDateText.setText(goTicketTimes[0]);
		String[] goTicketTimes2= goTicket.getArrivalTime().split(" ");
		goTime.setText(goTicketTimes[1]);
		goArriveTime.setText(goTicketTimes2[1]);
		// Starts as the current date, so the weekday shown falls back to today's when the date
		// part fails to parse.
		Date goDate= new Date();
		try {
			goDate = DateUtils.parseDate(goTicketTimes[0]);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		goWeekText.setText(DateUtils.getWeekDay(goDate));
		goOriginText.setText(goTicket.getGoCity().getCity());
		goArriveCityText.setText(goTicket.getArriveCity().getCity());
		goFuelSurcharge.setText("￥"+String.valueOf(goTicket.getSelectCabinInfos().getOilFee()));
		ticketList=new ArrayList();
		ticketList.add(goTicket);
		// The return section is filled the same way, only for a round trip, since backTicket is
		// null otherwise.
		if(tripType!=0){
			//set value to the return
			backDestinationText.setText(new StringBuilder().append(backTicket.getGoCity().getCity()).append("-").append(backTicket.getArriveCity().getCity()).toString());
			backTicketPrice.setText("￥"+backTicket.getSelectCabinInfos().getFare());
			backAirline.setText(backTicket.getAirline());
			backPlaneType.setText(backTicket.getPlaneType());
			backAirportTax.setText("￥"+backTicket.getAirportTax());
			if(Integer.parseInt(backTicket.getSelectCabinInfos().getDiscountRate())>=100){
				backCabinDiscount.setText(new StringBuilder().append(FlightUtils.getCabinName(backTicket.getSelectCabinInfos().getCabinName())).append("全价").toString());
			}else{
				backCabinDiscount.setText(new StringBuilder().append(FlightUtils.getCabinName(backTicket.getSelectCabinInfos().getCabinName())).append(Float.valueOf(backTicket.getSelectCabinInfos().getDiscountRate()).floatValue()/10.0).append("折").toString());
			}
			String[] backTicketTimes = backTicket.getDepartureTime().split(" ");
			backDateText.setText(backTicketTimes[0]);
			String[] backTicketTimes2 = backTicket.getArrivalTime().split(" ");
			backGoTime.setText(backTicketTimes[1]);
			backArriveTime.setText(backTicketTimes2[1]);
			Date backDate=new Date();
			try {
				backDate = DateUtils.parseDate(backTicketTimes[0]);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			backWeekText.setText(DateUtils.getWeekDay(backDate));
			backOriginText.setText(backTicket.getGoCity().getCity());
			backArriveCityText.setText(backTicket.getArriveCity().getCity());
			backFuelSurcharge.setText("￥"+String.valueOf(backTicket.getSelectCabinInfos().getOilFee()));
			ticketList.add(backTicket);
		}
		
		//init the passengers' adapter
		passengerAdapter=new PersonListAdapter(this);
		// The adapter starts with no items and is only given items from onActivityResult.
		passengerListView.setAdapter(passengerAdapter);
		
		// An empty list rather than null, so its size can be read before any passenger has been
		// picked.
		passengerList=new ArrayList();
		
		// An AirticketOrderHandler bound to this activity is stored in handler, after all views
		// and lists exist.
		handler=new AirticketOrderHandler(this);
	}
	
	@Override
	protected void onDestroy() {
		// Because the dialog is static, it is dismissed if still showing and then cleared, so the
		// field does not keep it past this activity.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
		super.onDestroy();
	}



}
