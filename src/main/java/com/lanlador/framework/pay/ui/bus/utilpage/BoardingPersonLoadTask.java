/*
 * Fills the passenger list for BoardingPersonActivity in the background. doInBackground reads
 * either passengers or contacts from dbHelper, depending on personType. It passes them with
 * selectedPersons through markSelected and stores the outcome on the activity. onPostExecute then
 * gives that stored list to the adapter.
 */
package com.lanlador.framework.pay.ui.bus.utilpage;

import android.os.AsyncTask;

import com.lanlador.framework.pay.model.Passenger;

import java.util.ArrayList;

/**
 * <p>
 * 文件名称：BoardingPersonLoadTask.java
 * <p>
 * 文件描述：加载乘车人信息异步任务
 */
 final class BoardingPersonLoadTask extends AsyncTask<Object, Object, ArrayList<Passenger>> {
	final BoardingPersonActivity activity;
	
	BoardingPersonLoadTask(BoardingPersonActivity boardingPersonActivity) {
		activity = boardingPersonActivity;
	}

	@Override
	protected final ArrayList<Passenger> doInBackground(Object... params) {
		if (activity.personType == 0) {
			activity.ownPersons = BoardingPersonActivity.markSelected((ArrayList)activity.dbHelper.listPassengers(), activity.selectedPersons);
		} else {
			activity.contactList = BoardingPersonActivity.markSelected((ArrayList)activity.dbHelper.listContacts(), activity.selectedPersons);
		}
		// The list travels through the activity's fields rather than the return value, so null is
		// returned and onPostExecute does not use it.
		return null;
	}
	
	@Override
	protected final void onPostExecute(ArrayList<Passenger> result) {
		super.onPostExecute(result);
		if (activity.personType == 0) {
			activity.adapter.setItems(activity.ownPersons);
		} else {
			activity.adapter.setItems(activity.contactList);
		}
	}
}
