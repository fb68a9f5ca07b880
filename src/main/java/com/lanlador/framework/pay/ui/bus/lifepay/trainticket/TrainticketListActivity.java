/*
 * Shows the trains for one route and day, with three sort columns, a train-type filter and day
 * stepping. onCreate reads go_city, arrive_city and go_date from the starting intent, sets the
 * header and starts TrainticketListLoadTask. Each date change, each retry and a 0x920/0x910 result
 * start a new task for the current goDate. allTickets holds the full list and visibleTickets the
 * filtered and sorted view handed to TrainTicketBatchAdapter; sorting and filtering do nothing
 * until visibleTickets is non-null. The sort columns share one rule: a tap toggles that column's
 * direction and resets the other two to ascending.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.trainticket;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.adapter.TrainTicketBatchAdapter;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.sort.RecordCodeAscComparator;
import com.lanlador.framework.pay.sort.RecordCodeDescComparator;
import com.lanlador.framework.pay.sort.RecordTimeAscComparator;
import com.lanlador.framework.pay.sort.RecordTimeDescComparator;
import com.lanlador.framework.pay.sort.RecordValueAscComparator;
import com.lanlador.framework.pay.sort.RecordValueDescComparator;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.model.CityInfo;
import com.lanlador.framework.pay.model.TicketOrder;
import com.lanlador.framework.pay.model.TrainInfo;
import com.lanlador.framework.pay.ui.ExActivity;
import com.lanlador.framework.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TrainticketListActivity extends ExActivity implements View.OnClickListener {
    /**
     * Raw Lists of TrainInfo; filters rebuild visibleTickets from allTickets, while sorts reorder
     * visibleTickets in place.
     */
    List                             allTickets, visibleTickets;
    private TextView                 titleText, dateText;
    TextView                         emptyText;
    private ImageView                backButton, timeOrderArrow, priceOrderArrow,
            durationOrderArrow;
    private ImageView                prevDayButton, nextDayButton;
    private LinearLayout             timeOrderLayout, priceOrderLayout, durationOrderLayout,
            filterLayout;
    LinearLayout                     retryLayout;
    private RelativeLayout           filterPanel;
    private TextView                 filterLabel;
    private ExpandableListView       ticketList;
    CityInfo                         goCity, arriveCity;
    Date                             goDate;
    ProgressDialog                   progressDialog;
    TrainTicketBatchAdapter       ticketAdapter;
    PayGateway                      queryClient;
    
    /**
     * True means the next tap on that column sorts descending; the other two column handlers reset
     * a flag to true together with its arrow.
     */
    private boolean                  timeAscending     = true, priceAscending = true,
            durationAscending = true;
    /**
     * 0 shows all trains, 1 only types G, D and C, and 2 every other type; it is sent to the
     * filter page and read back from it.
     */
    int                              filterType;
    
    public TrainticketListActivity() {
    }
    
    /** Copies the cheapest seat's price and seat name onto each train. */
    static List markLowestSeatPrices(List list) {
        for (int i = 0; i < list.size(); i++) {
            TrainInfo train = (TrainInfo) list.get(i);
            // Trains with no seat entries keep whatever low price and type they already had.
            if (train.getInfos().size() > 0) {
                // Starts at seat 0 and moves only on a strictly lower price, so ties keep the
                // earlier seat; for example, prices "120.5", "80", "80" pick index 1. Prices are
                // strings parsed with Double.valueOf on each comparison.
                int lowest = 0;
                for (int j = 1; j < train.getInfos().size(); j++) {
                    if (Double.valueOf(((TicketOrder) train.getInfos().get(lowest)).getPrice())
                            > Double.valueOf(((TicketOrder) train.getInfos().get(j)).getPrice())) {
                        lowest = j;
                    }
                }
                train.setLowPrice(((TicketOrder) train.getInfos().get(lowest)).getPrice());
                train.setLowType(((TicketOrder) train.getInfos().get(lowest)).getName());
            }
        }
        // Returns the same list instance, changed in place.
        return list;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.trainticket_list_com_lanlador_framework_pay);
        this.backButton = (ImageView) this.findViewById(R.id.img_back);
        this.titleText = (TextView) this.findViewById(R.id.tv_title);
        this.backButton.setOnClickListener(this);
        this.ticketList = (ExpandableListView) this.findViewById(R.id.list_tickets);
        this.dateText = (TextView) this.findViewById(R.id.tv_time);
        this.timeOrderLayout = (LinearLayout) this.findViewById(R.id.lin_timeorder);
        this.durationOrderLayout = (LinearLayout) this.findViewById(R.id.haoshiorder);
        this.filterLayout = (LinearLayout) this.findViewById(R.id.lin_shaixuan);
        this.priceOrderLayout = (LinearLayout) this.findViewById(R.id.moneyorder);
        this.prevDayButton = (ImageView) this.findViewById(R.id.img_time_left);
        this.nextDayButton = (ImageView) this.findViewById(R.id.img_time_right);
        this.retryLayout = (LinearLayout) this.findViewById(R.id.lin_getfail);
        this.emptyText = (TextView) this.findViewById(R.id.tv_null);
        this.timeOrderArrow = (ImageView) this.findViewById(R.id.img_shijian_compar);
        this.priceOrderArrow = (ImageView) this.findViewById(R.id.img_jiage_compar);
        this.durationOrderArrow = (ImageView) this.findViewById(R.id.img_haoshi_compar);
        this.filterPanel = (RelativeLayout) this.findViewById(R.id.rel_shuaixuan);
        this.filterLabel = (TextView) this.findViewById(R.id.tv_type_name);
        this.emptyText.setVisibility(View.GONE);
        this.timeOrderLayout.setOnClickListener(this);
        this.durationOrderLayout.setOnClickListener(this);
        this.filterLayout.setOnClickListener(this);
        this.priceOrderLayout.setOnClickListener(this);
        this.prevDayButton.setOnClickListener(this);
        this.nextDayButton.setOnClickListener(this);
        this.dateText.setOnClickListener(this);
        this.retryLayout.setOnClickListener(this);
        this.retryLayout.setVisibility(View.GONE);
        this.filterPanel.setOnClickListener(this);
        // 8 is View.GONE; the filter toggle in onClick tests the same value.
        this.filterPanel.setVisibility(8);
        Intent queryIntent = this.getIntent();
        this.goCity = (CityInfo) queryIntent.getSerializableExtra("go_city");
        this.arriveCity = (CityInfo) queryIntent.getSerializableExtra("arrive_city");
        this.goDate = (Date) queryIntent.getSerializableExtra("go_date");
        this.titleText.setText(this.goCity.getCity() + "-" + this.arriveCity.getCity());
        this.dateText.setText(DateUtils.formatDate(this.goDate));
        
        // The same compareDays(today, goDate) == 1 test decides whether the previous-day button
        // steps back, so the arrow image matches whether a step back will run.
        if (DateUtils.compareDays(new Date(), this.goDate) == 1) {
            this.prevDayButton.setImageResource(R.drawable.left_arrow2);
        } else {
            this.prevDayButton.setImageResource(R.drawable.left_arrow1);
        }
        // The adapter is given the list view through setListView before it is set as that view's
        // adapter.
        this.ticketAdapter = new TrainTicketBatchAdapter(this);
        this.ticketAdapter.setListView(this.ticketList);
        this.ticketList.setAdapter(this.ticketAdapter);
        // First load for the date from the intent; sorting and filtering stay inert until the task
        // fills visibleTickets.
        TrainticketListLoadTask loadTask = new TrainticketListLoadTask(this, (byte) 0);
        loadTask.execute();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // 0x112 is the request code of the date tap, and a new date reloads the list instead of
        // only updating the label.
        if (requestCode == 0x112) {
            if (resultCode == 0x170) {
                this.goDate = (Date) data.getSerializableExtra("date");
                this.dateText.setText(DateUtils.formatDate(this.goDate));
                TrainticketListLoadTask loadTask = new TrainticketListLoadTask(this, (byte) 0);
                loadTask.execute();
            }
        } else if (requestCode == 0x920) {
            if (resultCode == 0x910) {
                TrainticketListLoadTask loadTask = new TrainticketListLoadTask(this, (byte) 0);
                loadTask.execute();
            }
        } else if (requestCode == 0x333) {
            // 0x333 comes from the filter panel tap, and result 0x111 carries the chosen type,
            // defaulting to 0 when the extra is absent.
            if (resultCode == 0x111) {
                this.filterType = data.getIntExtra("type", 0);
                this.filterPanel.setVisibility(View.GONE);
                
                if (this.visibleTickets != null) {
                    if (this.filterType == 0) {
                        // Type 0 shares the allTickets object itself, so later sorts reorder
                        // allTickets too.
                        this.visibleTickets = this.allTickets;
                        this.ticketAdapter.setGroups(this.visibleTickets);
                    } else if (this.filterType == 1) {
                        // Filtered lists are rebuilt from allTickets in its current order, so
                        // earlier sorts of visibleTickets are lost, while the sort arrows and
                        // direction flags are left as they were.
                        this.visibleTickets = new ArrayList();
                        
                        for (int i = 0; i < this.allTickets.size(); i++) {
                            if (((TrainInfo) this.allTickets.get(i)).getTrainType()
                                    .equals("G")
                                    || ((TrainInfo) this.allTickets.get(i)).getTrainType()
                                            .equals("D")
                                    || ((TrainInfo) this.allTickets.get(i)).getTrainType()
                                            .equals("C"))
                            {
                                this.visibleTickets.add((TrainInfo) this.allTickets.get(i));
                            }
                        }
                        this.ticketAdapter.setGroups(this.visibleTickets);
                    } else if (this.filterType == 2) {
                        this.visibleTickets = new ArrayList();
                        
                        for (int i = 0; i < this.allTickets.size(); i++) {
                            if (((TrainInfo) this.allTickets.get(i)).getTrainType()
                                    .equals("G")
                                    || ((TrainInfo) this.allTickets.get(i)).getTrainType()
                                            .equals("D")
                                    || ((TrainInfo) this.allTickets.get(i)).getTrainType()
                                            .equals("C"))
                            {
                                // Type 2 is the complement of type 1: every train whose type is G,
                                // D or C is skipped.
                                continue;
                            }
                            this.visibleTickets.add((TrainInfo) this.allTickets.get(i));
                        }
                        this.ticketAdapter.setGroups(this.visibleTickets);
                    }
                }
            }
        }
    }
    
    /** A newly loaded list closes the filter panel. */
    void stopRecord() {
        this.filterPanel.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            this.finish();
        } else if (v.getId() == R.id.lin_timeorder) {
            // Sorting closes the filter panel even when there is nothing to sort yet.
            this.filterPanel.setVisibility(View.GONE);
            if (this.visibleTickets != null) {
                // Resetting the other two columns keeps at most one column showing a direction at
                // a time.
                this.priceOrderArrow.setImageResource(R.drawable.icon_sorting_arrow);
                this.priceAscending = true;
                this.durationOrderArrow.setImageResource(R.drawable.icon_sorting_arrow);
                this.durationAscending = true;
                // The Code comparators back the time column, the Time comparators the duration
                // column and the Value comparators the price column.
                RecordCodeAscComparator ticketTimeAscComparator = new RecordCodeAscComparator();
                RecordCodeDescComparator ticketTimeDescComparator = new RecordCodeDescComparator();
                
                // The first tap after a reset sorts descending and shows the down arrow; the next
                // tap sorts ascending.
                if (this.timeAscending) {
                    this.timeOrderArrow.setImageResource(R.drawable.icon_sorting_arrow_down);
                    Collections.sort(this.visibleTickets, ticketTimeDescComparator);
                    this.ticketAdapter.setGroups(this.visibleTickets);
                    this.timeAscending = false;
                } else {
                    this.timeOrderArrow.setImageResource(R.drawable.icon_sorting_arrow);
                    Collections.sort(this.visibleTickets, ticketTimeAscComparator);
                    this.ticketAdapter.setGroups(this.visibleTickets);
                    this.timeAscending = true;
                }
            }
        } else if (v.getId() == R.id.haoshiorder) {
            this.filterPanel.setVisibility(View.GONE);
            if (this.visibleTickets != null) {
                this.priceOrderArrow.setImageResource(R.drawable.icon_sorting_arrow);
                this.priceAscending = true;
                this.timeOrderArrow.setImageResource(R.drawable.icon_sorting_arrow);
                this.timeAscending = true;
                RecordTimeAscComparator ticketDurationAscComparator = new RecordTimeAscComparator();
                RecordTimeDescComparator ticketDurationDescComparator = new RecordTimeDescComparator();
                
                if (this.durationAscending) {
                    this.durationOrderArrow
                            .setImageResource(R.drawable.icon_sorting_arrow_down);
                    Collections.sort(this.visibleTickets, ticketDurationDescComparator);
                    this.ticketAdapter.setGroups(this.visibleTickets);
                    this.durationAscending = false;
                } else {
                    this.durationOrderArrow.setImageResource(R.drawable.icon_sorting_arrow);
                    Collections.sort(this.visibleTickets, ticketDurationAscComparator);
                    this.ticketAdapter.setGroups(this.visibleTickets);
                    this.durationAscending = true;
                }
            }
        } else if (v.getId() == R.id.lin_shaixuan) {
            // Toggles the panel; on opening, the label reflects the current filterType, and values
            // outside 0..2 get the same label as 0.
            if (this.filterPanel.getVisibility() == 8) {
                this.filterPanel.setVisibility(View.VISIBLE);
                
                if (this.filterType == 0) {
                    this.filterLabel.setText("\u5168\u90e8");
                } else if (this.filterType == 1) {
                    this.filterLabel.setText("\u9ad8\u94c1/\u52a8\u8f66(G/D/C)");
                } else if (this.filterType == 2) {
                    this.filterLabel.setText("\u666e\u901a(Z/K/T/\u6570\u5b57\u7b49\u5f00\u5934)");
                } else {
                    this.filterLabel.setText("\u5168\u90e8");
                }
            } else {
                this.filterPanel.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.moneyorder) {
            this.filterPanel.setVisibility(View.GONE);
            
            if (this.visibleTickets != null) {
                this.timeOrderArrow.setImageResource(R.drawable.icon_sorting_arrow);
                this.timeAscending = true;
                this.durationOrderArrow.setImageResource(R.drawable.icon_sorting_arrow);
                this.durationAscending = true;
                RecordValueAscComparator ticketPriceAscComparator = new RecordValueAscComparator();
                RecordValueDescComparator ticketPriceDescComparator = new RecordValueDescComparator();
                
                if (this.priceAscending) {
                    this.priceOrderArrow.setImageResource(R.drawable.icon_sorting_arrow_down);
                    Collections.sort(this.visibleTickets, ticketPriceDescComparator);
                    this.ticketAdapter.setGroups(this.visibleTickets);
                    this.priceAscending = false;
                } else {
                    this.priceOrderArrow.setImageResource(R.drawable.icon_sorting_arrow);
                    Collections.sort(this.visibleTickets, ticketPriceAscComparator);
                    this.ticketAdapter.setGroups(this.visibleTickets);
                    this.priceAscending = true;
                }
            }
        } else if (v.getId() == R.id.img_time_left) {
            this.filterPanel.setVisibility(View.GONE);
            
            // Stepping back happens only while compareDays(today, goDate) returns 1; otherwise the
            // tap is ignored and no load starts. After moving one day back, the same test picks
            // the arrow image.
            if (DateUtils.compareDays(new Date(), this.goDate) == 1) {
                this.goDate = DateUtils.addDays(this.goDate, -1);
                if (DateUtils.compareDays(new Date(), this.goDate) == 1) {
                    this.prevDayButton.setImageResource(R.drawable.left_arrow2);
                } else {
                    this.prevDayButton.setImageResource(R.drawable.left_arrow1);
                }
                this.dateText.setText(DateUtils.formatDate(this.goDate));
                TrainticketListLoadTask loadTask = new TrainticketListLoadTask(this, (byte) 0);
                loadTask.execute();
            }
        } else if (v.getId() == R.id.img_time_right) {
            this.filterPanel.setVisibility(View.GONE);
            // Moving forward always shows left_arrow2 without running the compareDays check, then
            // reloads for the next day.
            this.prevDayButton.setImageResource(R.drawable.left_arrow2);
            this.goDate = DateUtils.addDays(this.goDate, 1);
            this.dateText.setText(DateUtils.formatDate(this.goDate));
            TrainticketListLoadTask loadTask = new TrainticketListLoadTask(this, (byte) 0);
            loadTask.execute();
        } else if (v.getId() == R.id.lin_getfail) {
            // Retry reloads for the same route and date; retryLayout starts hidden in onCreate.
            TrainticketListLoadTask loadTask = new TrainticketListLoadTask(this, (byte) 0);
            loadTask.execute();
        } else if (v.getId() == R.id.tv_time) {
            this.filterPanel.setVisibility(View.GONE);
            Bundle rqdata = new Bundle();
            // Uses the same picker page and "airticket" value as the condition screen, but request
            // 0x112 so onActivityResult reloads the list.
            rqdata.putInt("airticket", 0);
            UiEnv.getInstance();
            UiEnv.openPageForResult(0x49, rqdata, 0x112);
        } else if (v.getId() == R.id.rel_shuaixuan) {
            Bundle rqdata = new Bundle();
            // Passes the current filter so the filter page can show it; the answer comes back
            // under request 0x333.
            rqdata.putInt("type", this.filterType);
            UiEnv.getInstance();
            UiEnv.openPageForResult(0x3d, rqdata, 0x333);
        }
    }
}
