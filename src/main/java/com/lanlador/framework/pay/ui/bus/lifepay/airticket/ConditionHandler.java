/*
 * Finishes a search-state load for AirticketConditionActivity on the handler's thread: message 547
 * reloads the search state and makes the search button clickable again.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.airticket;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Handles the messages for AirticketConditionActivity.
 */

 final class ConditionHandler extends Handler{
	
	ConditionHandler(final AirticketConditionActivity airticketconditionactivity) {
		activity = airticketconditionactivity;
	}
	
    public final void handleMessage(Message message){
        try{
            switch(message.what){
            case 547:
            	activity.loadSearchState();
            	activity.searchButton.setClickable(true);
                break;
            default:
            	break;
            }
        }
        catch (Exception e){
        	e.printStackTrace();
        	Log.e("AirticketConditionActivity",e.toString());
        }
        super.handleMessage(message);
    }
    final AirticketConditionActivity activity;
}
