/*
 * Shows a placed air-ticket order before payment and hands its number and amount to a payment
 * page. onCreate binds the views, reads the order number, amount, tickets, contact and passenger
 * list from the Intent, then fills the outgoing section and, for a round trip, the return section.
 * onClick opens page 35 for the card-pay row or page 34 for the account-pay row, each with the
 * same trade_no and pric extras.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.airticket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.FlightInfo;
import com.lanlador.framework.pay.model.Passenger;
import com.lanlador.framework.pay.ui.ExActivity;

import java.util.ArrayList;

/**
 * show  the  detail  information  of  the  order,  and  ready  for  the
 * pay  business
 */

public class AirticketOrderConfirmActivity extends ExActivity implements View.OnClickListener {

	private ImageView backButton;
	private TextView titleText,orderNumberText,contactNameText,goCityText,goAirlineText,goPlaneTypeText,goDateText,
					goTimeText,goPassengerText,goUnitPriceText,backCityText,backAirlineText,backPlaneTypeText,backDateText,
					backTimeText,backPassengerText,backUnitPriceText,totalPriceText;
	private LinearLayout backLayout,cardPayLayout,accountPayLayout;
	
	private int tripType; //0,one-way;1:round-trip
	private String orderNumber,totalMoney;   	//the code and the money of the order
	/**
	 * Passengers whose names are joined with slashes into each section's passenger line.
	 */
	private ArrayList passengerList;
	/**
	 * singleTicket fills the outgoing section for both trip types; backTicket is read only when
	 * the type is not 0.
	 */
	private FlightInfo singleTicket,backTicket;
	private Passenger boardingPerson;
	

	@Override
	public void onClick(View v) {
		Bundle data=null;
		// The back button and both pay rows are matched by view id rather than by field reference.
		if(v.getId()==R.id.img_back){
			finish();
		}
		else if(v.getId()==R.id.lin_shuakapay){
			// Both pay options send the same trade_no and pric extras; only the target page
			// differs.
			data=new Bundle();
			data.putString("trade_no", orderNumber);
			data.putString("pric", totalMoney);
			UiEnv.getInstance();
			UiEnv.openPage(35, data);
		}else if(v.getId()==R.id.lin_zhanghupay){
			data=new Bundle();
			data.putString("trade_no", orderNumber);
			data.putString("pric", totalMoney);
			UiEnv.getInstance();
			UiEnv.openPage(34, data);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.airticket_order_confirm_com_lanlador_framework_pay);
		/****Step 1:get the component****/
		backButton=(ImageView)findViewById(R.id.img_back);
		backButton.setOnClickListener(this);
		
		titleText=(TextView)findViewById(R.id.tv_title);
		titleText.setText(getResources().getString(R.string.orderdetail_com_lanlador_framework_pay));
		
		orderNumberText=(TextView)findViewById(R.id.tv_dindanhao_value);
		contactNameText=(TextView)findViewById(R.id.tv_lianxiname);
		goCityText=(TextView)findViewById(R.id.tv_go_city);
		goAirlineText=(TextView)findViewById(R.id.tv_go_type_1);
		goPlaneTypeText=(TextView)findViewById(R.id.tv_go_type_2);
		goDateText=(TextView)findViewById(R.id.tv_go_date);
		goTimeText=(TextView)findViewById(R.id.tv_go_time);
		goPassengerText=(TextView)findViewById(R.id.tv_go_dengjiren);
		goUnitPriceText=(TextView)findViewById(R.id.tv_go_danjia);
		backLayout=(LinearLayout)findViewById(R.id.lin_back);
		backCityText=(TextView)findViewById(R.id.tv_back_city);
		backAirlineText=(TextView)findViewById(R.id.tv_back_type_1);
		backPlaneTypeText=(TextView)findViewById(R.id.tv_back_type_2);
		backDateText=(TextView)findViewById(R.id.tv_back_date);
		backTimeText=(TextView)findViewById(R.id.tv_back_time);
		backPassengerText=(TextView)findViewById(R.id.tv_back_dengjiren);
		backUnitPriceText=(TextView)findViewById(R.id.tv_back_danjia);
		totalPriceText=(TextView)findViewById(R.id.tv_totalprices);
		cardPayLayout=(LinearLayout)findViewById(R.id.lin_shuakapay);
		accountPayLayout=(LinearLayout)findViewById(R.id.lin_zhanghupay);
		
		/****Step 2:add the listener to the component****/
		cardPayLayout.setOnClickListener(this);
		accountPayLayout.setOnClickListener(this);
		
		/****Step 3:deal with the business of the page****/
		Intent intent=getIntent();
		// type defaults to 0, so a missing extra is handled as one-way and the return section
		// stays hidden.
		tripType=intent.getIntExtra("type", 0);
		orderNumber=intent.getStringExtra("ordernumber");
		singleTicket=(FlightInfo)intent.getSerializableExtra("singleticket");
		boardingPerson=(Passenger)intent.getSerializableExtra("airperson");
		passengerList=(ArrayList)intent.getSerializableExtra("dengjirenlist");
		totalMoney=intent.getStringExtra("money");
		if(tripType!=0){
			backTicket=(FlightInfo)intent.getSerializableExtra("double_back");
		}
		
		//set the  data
		if(orderNumber!=null){
			// The order number and the contact name are written only when present, while the total
			// just below is written without a check.
			orderNumberText.setText(orderNumber);
		}
		if(boardingPerson!=null){
			contactNameText.setText(boardingPerson.getName());
		}
		totalPriceText.setText(totalMoney);
		// The outgoing section is filled only when the flight and its selected cabin are present. Otherwise
		// its views keep the layout text.
		if(singleTicket!=null&&singleTicket.getSelectCabinInfos()!=null){
			// Each city name is followed by 机场, so cities A and B give A机场 - B机场.
			goCityText.setText(new StringBuilder().append(singleTicket.getGoCity().getCity())
					.append("机场 - ").append(singleTicket.getArriveCity().getCity()).append("机场").toString());
			goAirlineText.setText(singleTicket.getAirline());
			goPlaneTypeText.setText(singleTicket.getPlaneType());
			// Date and clock time are split on a space; the time line joins departure and arrival
			// clock times with a dash, so 08:00 and 10:30 give 08:00-10:30.
			String[] getTime=singleTicket.getDepartureTime().split(" ");
			String[] arrTime=singleTicket.getArrivalTime().split(" ");
			goDateText.setText(getTime[0]);
			goTimeText.setText(new StringBuilder().append(getTime[1]).append("-").append(arrTime[1]).toString());
			if(passengerList!=null){
				String passengerString="";
				// Each name is followed by a slash and the text is then cut at the last slash, so
				// A and B give A/B/ and then A/B; with no passengers lastIndexOf gives -1 and
				// substring throws, so the list needs at least one name.
				for(int i=0;i<passengerList.size();i++){
					passengerString=new StringBuilder(passengerString).append(((Passenger)passengerList.get(i)).getName()).append("/").toString();
				}
				passengerString=passengerString.substring(0, passengerString.lastIndexOf("/"));
				goPassengerText.setText(passengerString);
			}
			// The unit price line lists fare, airport tax and oil fee for a single passenger, not
			// the total.
			goUnitPriceText.setText(new StringBuilder().append("机票价:￥ ").append(singleTicket.getSelectCabinInfos().getFare())
					.append("; 机建:￥ ").append(singleTicket.getAirportTax()).append("; 燃油:￥").append(singleTicket.getSelectCabinInfos().getOilFee()).toString());
		}
		// Hidden first and shown again only for a round trip; the return fields are filled only
		// when backTicket and its selected cabin are present.
		backLayout.setVisibility(View.GONE);
		if(tripType!=0){
			backLayout.setVisibility(View.VISIBLE);
			if(backTicket!=null&&backTicket.getSelectCabinInfos()!=null){
				backCityText.setText(new StringBuilder().append(backTicket.getGoCity().getCity()).append("机场 - ")
						.append(backTicket.getArriveCity().getCity()).append("机场").toString());
				backAirlineText.setText(backTicket.getAirline());
				backPlaneTypeText.setText(backTicket.getPlaneType());
				String[] getTime=backTicket.getDepartureTime().split(" ");
				String[] arrTime=backTicket.getArrivalTime().split(" ");
				backDateText.setText(getTime[0]);
				backTimeText.setText(new StringBuilder().append(getTime[1]).append("-").append(arrTime[1]).toString());
				// The same slash-joined names as the outgoing section, with the same need for at
				// least one passenger.
				if(passengerList!=null){
					String passengerString="";
					for(int i=0;i<passengerList.size();i++){
						passengerString=new StringBuilder(passengerString).append(((Passenger)passengerList.get(i)).getName()).append("/").toString();
					}
					passengerString=passengerString.substring(0, passengerString.lastIndexOf("/"));
					backPassengerText.setText(passengerString);
				}
				backUnitPriceText.setText(new StringBuilder().append("机票价:￥ ").append(
						backTicket.getSelectCabinInfos().getFare()).append("; 机建:￥ ").append(backTicket.getAirportTax()).append("; 燃油:￥")
						.append(backTicket.getSelectCabinInfos().getOilFee()).toString());
			}
		}
	}

}
