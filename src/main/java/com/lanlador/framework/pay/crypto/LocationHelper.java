/*
 * Wraps the AMap LocationManagerProxy to request coarse location updates and keep the latest fix,
 * which GdLocationListener writes into lastLocation. startLocating must run before getLastLocation
 * can return anything. stopLocating unregisters, destroys and nulls the proxy, after which
 * startLocating throws internally and returns false.
 */
package com.lanlador.framework.pay.crypto;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.os.Handler;

import com.amap.mapapi.location.LocationManagerProxy;

public final class LocationHelper {
	private final int minTime = 1800000;
	private final int minDistance = 5000;
	Location lastLocation = null;
	private LocationManagerProxy locationManager = null;
	private Handler handler;
	private ResultCallback listener;
	/**
	 * One listener instance is used for both registering and removing, so removeUpdates matches
	 * the earlier registration.
	 */
	private LocationListener locationListener = new GdLocationListener(this);
	private Context context;
	static String TAG = "GDLocationUtil";

	public LocationHelper(Context context) {
		this.context = context;
		locationManager = LocationManagerProxy.getInstance(this.context);
	}

	public final boolean startLocating() {
		// Clears the previous fix, so getLastLocation returns null until the first new update
		// arrives.
		lastLocation = null;
		handler = null;
		listener = null;
		boolean ok = false;
		try {
			// 通过设置Criteria来选择合适的provider
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_COARSE);
			criteria.setAltitudeRequired(false);
			criteria.setBearingRequired(false);
			criteria.setCostAllowed(false);

			// 返回条件最符合的provider
			String provider = locationManager.getBestProvider(criteria, true);

			// 每隔30分钟更新，或者与上个点距离超过5公里时更新
			locationManager.requestLocationUpdates(provider, minTime,
					minDistance, locationListener);
			// Reached only when the provider lookup and the registration both succeed; any
			// exception, including a null proxy after stopLocating, gives false.
			ok = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ok;
	}

	public final Location getLastLocation() {
		return lastLocation;
	}

	public final void stopLocating() {
		// The null check makes repeated calls do nothing once the proxy has been released.
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
			locationManager.destory();
			locationManager = null;
		}
	}
}
