/*
 * Loads the train city list off the main thread: it replaces the shared AppEnv history with a new
 * list and passes that list, the activity's context and its handler to CityListParser for the file
 * triancity.xml. The task returns null and has no onPostExecute, so this class never reports
 * completion itself.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.trainticket;

import android.os.AsyncTask;

import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.crypto.CityListParser;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

final class TrainticketCityLoadTask extends AsyncTask {
	
	private TrainticketCityLoadTask(TrainticketConditionActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; this package-visible constructor only forwards to the private
	 * one.
	 */
	TrainticketCityLoadTask(TrainticketConditionActivity activity, byte unused) {
		this(activity);
	}

	protected final void onPreExecute() {
		super.onPreExecute();
	}

	protected final Object doInBackground(Object params[]) {
		return loadCities();
	}

	private Void loadCities() {
		AppEnv.getInstance().history = new ArrayList<>();
		CityListParser cityParser = new CityListParser(activity.activityContext,
				activity.handler, AppEnv.getInstance().history);
		try {
			cityParser.parseCityXml("triancity.xml");
		} catch (ParserConfigurationException e2) {
			e2.printStackTrace();
		} catch (SAXException e2) {
			e2.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		return null;
	}
	
	final TrainticketConditionActivity activity;

}
