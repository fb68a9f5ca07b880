/*
 * Lets the user pick a departure city, an arrival city and a travel date for a train search, then
 * hands them to the next page. onCreate binds the views and click handlers and keeps search
 * disabled. It then either starts TrainticketCityLoadTask when AppEnv has no city history, or
 * calls loadSearchState at once and enables search. loadSearchState fills goCity, arriveCity and
 * goDate from PrefsStore, session data or fixed defaults. onClick opens picker pages with request
 * codes that onActivityResult matches; each picked value, and the city swap, is written to both
 * the view and PrefsStore so the next visit restores it.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.trainticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.PrefsStore;
import com.lanlador.framework.pay.model.CityInfo;
import com.lanlador.framework.pay.ui.ExActivity;
import com.lanlador.framework.util.DateUtils;

import java.text.ParseException;
import java.util.Date;

public class TrainticketConditionActivity extends ExActivity implements View.OnClickListener {
    
    private TextView                     titleText, goCityText;
    private TextView                     arriveCityText;
    private ImageView                    backButton, citySwapButton;
    private LinearLayout                 goDateLayout;
    private RelativeLayout               goCityItem,  arriveCityItem;
    private TextView                     goCityLabel,  arriveCityLabel;
    private RelativeLayout               goCityRow,   arriveCityRow;
    private TextView                     goDateText,   goWeekText;
    LinearLayout                         searchLayout;
    /**
     * Both stay null until loadSearchState runs, which is why the swap branch in onClick checks
     * them for null.
     */
    private CityInfo                     goCity,      arriveCity;
    /**
     * goDate is sent with the search and written to prefs as formatted text whenever it changes.
     */
    private Date                         goDate;
    /**
     * Holds the last chosen city names, codes and go date; onActivityResult and the swap write
     * every change here so loadSearchState can restore it.
     */
    private PrefsStore                tripPrefs;
    Context                              activityContext;

    public TrainticketConditionActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.trainticket_condition_com_lanlador_framework_pay);
        this.tripPrefs = new PrefsStore(this);
        this.activityContext = this;
        
        this.backButton = (ImageView) this.findViewById(R.id.img_back);
        this.titleText = (TextView) this.findViewById(R.id.tv_title);
        this.titleText.setText(this.getResources().getString(
                R.string.trian_order_com_lanlador_framework_pay));
        this.backButton.setOnClickListener(this);
        this.citySwapButton = (ImageView) this.findViewById(R.id.img_city_swap);
        this.goDateLayout = (LinearLayout) this.findViewById(R.id.lin_in_go);
        this.goCityItem = (RelativeLayout) this.findViewById(R.id.rel_in_itme1_go);
        this.goCityLabel = (TextView) this.goCityItem.findViewById(R.id.tv_chufachengshi);
        this.goCityLabel.setText(this.getResources().getString(
                R.string.gocity_com_lanlador_framework_pay));
        this.goCityText = (TextView) this.goCityItem.findViewById(R.id.tv_go);
        this.arriveCityItem = (RelativeLayout) this.findViewById(R.id.rel_in_item1_arrive);
        this.arriveCityLabel = (TextView) this.arriveCityItem.findViewById(R.id.tv_chufachengshi);
        this.arriveCityLabel.setText(this.getResources().getString(
                R.string.arrivecity_com_lanlador_framework_pay));
        this.arriveCityText = (TextView) this.arriveCityItem.findViewById(R.id.tv_go);
        this.goDateText = (TextView) this.goDateLayout.findViewById(R.id.tv_godate);
        this.goWeekText = (TextView) this.goDateLayout.findViewById(R.id.tv_goweek);
        this.searchLayout = (LinearLayout) this.findViewById(R.id.lin_shousuo);
        this.goCityRow = (RelativeLayout) this.findViewById(R.id.rel_go);
        this.arriveCityRow = (RelativeLayout) this.findViewById(R.id.rel_arriv);
        this.goDateLayout.setOnClickListener(this);
        this.goCityRow.setOnClickListener(this);
        this.arriveCityRow.setOnClickListener(this);
        this.citySwapButton.setOnClickListener(this);
        this.searchLayout.setOnClickListener(this);
        // Search starts disabled, and onClick ignores taps while isClickable is false, so no
        // search is sent before cities and date are set; only the else branch below enables it
        // here.
        this.searchLayout.setClickable(false);
        // The handler field is inherited from ExActivity and is assigned before
        // TrainticketCityLoadTask is created below.
        this.handler = new TrainticketConditionHandler(this);
        
        // With no city history in AppEnv, TrainticketCityLoadTask runs first. Otherwise the saved state is
        // restored now and search is enabled at once.
        if (AppEnv.getInstance().history == null) {
            TrainticketCityLoadTask loadTask = new TrainticketCityLoadTask(this, (byte) 0);
            loadTask.execute();
        } else {
            this.loadSearchState();
            this.searchLayout.setClickable(true);
        }
    }
    
    /**
     * Resolves each value in priority order and shows it. Departure comes from saved prefs, else
     * from the first AppEnv history city whose name occurs in sessionId, else a fixed default.
     * Arrival comes from saved prefs, else a fixed default. The date comes from saved prefs unless
     * compareDays resets it to today.
     */
    final void loadSearchState() {
        this.goCity = new CityInfo();
        this.arriveCity = new CityInfo();
        
        // Both the saved name and the saved code must be non-empty; a name without a code falls
        // through to the next source.
        if (!this.tripPrefs.getTrianGoCity().equals("")
                && !this.tripPrefs.getTrianGoCityCode().equals(""))
        {
            this.goCity.setCity(this.tripPrefs.getTrianGoCity());
            this.goCity.setCode(this.tripPrefs.getTrianGoCityCode());
        } else if (!AppEnv.getInstance().sessionId.equals("")
                && AppEnv.getInstance().history != null)
        {
            // Linear scan in which the first match wins; if no history city name occurs in
            // sessionId, goCity stays the new CityInfo created above with nothing set on it.
            for (int i = 0; i < AppEnv.getInstance().history.size(); i++) {
                if (AppEnv.getInstance().sessionId.indexOf(((CityInfo) AppEnv.getInstance().history
                        .get(i)).getCity()) >= 0) {
                    this.goCity = (CityInfo) AppEnv.getInstance().history.get(i);
                    break;
                }
            }
        } else {
            // A fixed default name and code, used when neither prefs nor a usable session apply.
            this.goCity.setCity("\u676d\u5dde");
            this.goCity.setCode("HGH");
        }
        this.goCityText.setText(this.goCity.getCity());
        
        if (!this.tripPrefs.getTrianArriveCity().equals("")
                && !this.tripPrefs.getTrianArriveCityCode().equals(""))
        {
            this.arriveCity.setCity(this.tripPrefs.getTrianArriveCity());
            this.arriveCity.setCode(this.tripPrefs.getTrianArriveCityCode());
        } else {
            this.arriveCity.setCity("\u5317\u4eac");
            this.arriveCity.setCode("PEK");
        }
        this.arriveCityText.setText(this.arriveCity.getCity());
        
        // Read straight from prefs by key rather than through a getter; the empty-string default
        // means no date was saved.
        String goDateString = this.tripPrefs.prefs.getString("select_triango_date", "");
        
        if (goDateString.equals("")) {
            this.goDate = new Date();
            this.goDateText.setText(DateUtils.formatDate(this.goDate));
            this.goWeekText.setText(DateUtils.getWeekDay(this.goDate));
            // Writes today back so the next restore finds a saved date.
            this.tripPrefs.setTrianGoDate(DateUtils.formatDate(this.goDate));
        } else {
            Date lastDate = new Date();
            
            try {
                // If parsing fails, lastDate keeps the value of new Date() above and is still
                // compared against today.
                lastDate = DateUtils.parseDate(goDateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            
            int result = DateUtils.compareDays(lastDate, new Date());
            
            // A compareDays result of -1 or 0 replaces the saved date with today and stores it;
            // any other result keeps the saved date.
            if ((result == -1) || (result == 0)) {
                this.goDate = new Date();
                this.goDateText.setText(DateUtils.formatDate(this.goDate));
                this.goWeekText.setText(DateUtils.getWeekDay(this.goDate));
                this.tripPrefs.setTrianGoDate(DateUtils.formatDate(this.goDate));
            } else {
                try {
                    this.goDate = DateUtils.parseDate(goDateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                    this.goDate = new Date();
                }
                // Shows the saved string as stored rather than reformatting goDate, so after a
                // parse failure the text still shows the stored value while goDate falls back to
                // now.
                this.goDateText.setText(goDateString);
                this.goWeekText.setText(DateUtils.getWeekDay(this.goDate));
            }
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Null data leaves all three values as they were.
        if (data != null) {
            // 0x1230 matches the date picker opened from lin_in_go, and only result code 0x170 is
            // applied; the date is shown with its weekday and saved as formatted text.
            if (requestCode == 0x1230) {
                if (resultCode == 0x170) {
                    this.goDate = (Date) data.getSerializableExtra("date");
                    this.goDateText.setText(DateUtils.formatDate(this.goDate));
                    this.goWeekText.setText(DateUtils.getWeekDay(this.goDate));
                    this.tripPrefs.setTrianGoDate(DateUtils.formatDate(this.goDate));
                }
            } else if (requestCode == 0x130) {
                this.goCity = (CityInfo) data.getSerializableExtra("city");
                this.tripPrefs.setTrianGoCity(this.goCity.getCity());
                this.tripPrefs.setTrianGoCityCode(this.goCity.getCode());
                this.goCityText.setText(this.goCity.getCity());
            } else if (requestCode == 0x140) {
                this.arriveCity = (CityInfo) data.getSerializableExtra("city");
                this.tripPrefs.setTrianArriveCity(this.arriveCity.getCity());
                this.tripPrefs.setTrianArriveCityCode(this.arriveCity.getCode());
                this.arriveCityText.setText(this.arriveCity.getCity());
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            this.finish();
        } else if (v.getId() == R.id.lin_shousuo) {
            Bundle rqdata = new Bundle();
            // Taps before the saved state is loaded do nothing.
            if (this.searchLayout.isClickable()) {
                // These keys are the ones TrainticketListActivity reads from its intent.
                rqdata.putSerializable("go_city", this.goCity);
                rqdata.putSerializable("arrive_city", this.arriveCity);
                rqdata.putSerializable("go_date", this.goDate);
                // The getInstance result is discarded, and openPage is called statically.
                UiEnv.getInstance();
                UiEnv.openPage(0x3a, rqdata);
            }
        } else if (v.getId() == R.id.lin_in_go) {
            Bundle rqdata = new Bundle();
            // The list page's date tap sends the same "airticket" value of 0.
            rqdata.putInt("airticket", 0);
            UiEnv.getInstance();
            UiEnv.openPageForResult(0x49, rqdata, 0x1230);
        } else if (v.getId() == R.id.rel_go) {
            Bundle rqdata = new Bundle();
            // citychange 2 and 3 tell the shared page 0x48 which city is being picked, and the
            // request codes 0x130 and 0x140 route the result back to the right field.
            rqdata.putInt("citychange", 2);
            UiEnv.getInstance();
            UiEnv.openPageForResult(0x48, rqdata, 0x130);
        } else if (v.getId() == R.id.rel_arriv) {
            Bundle rqdata = new Bundle();
            rqdata.putInt("citychange", 3);
            UiEnv.getInstance();
            UiEnv.openPageForResult(0x48, rqdata, 0x140);
        } else if (v.getId() == R.id.img_city_swap && this.goCity != null
                && this.arriveCity != null) {
            // Swapping whole objects keeps each name paired with its code; both views and all four
            // prefs are rewritten so a later restore sees the swapped order.
            CityInfo tempCity = this.goCity;
            this.goCity = this.arriveCity;
            this.arriveCity = tempCity;
            this.goCityText.setText(this.goCity.getCity());
            
            this.tripPrefs.setTrianGoCity(this.goCity.getCity());
            this.tripPrefs.setTrianGoCityCode(this.goCity.getCode());
            
            this.arriveCityText.setText(this.arriveCity.getCity());
            
            this.tripPrefs.setTrianArriveCity(this.arriveCity.getCity());
            this.tripPrefs.setTrianArriveCityCode(this.arriveCity.getCode());
        }
    }
}
