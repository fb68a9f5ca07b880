// Stand-in for the AMap location SDK's LocationManagerProxy, not the vendor's code: it hands every call
// on to android.location.LocationManager. Only the members the app calls are here.
package com.amap.mapapi.location;

import android.content.Context;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;

public class LocationManagerProxy {
	private final LocationManager manager;

	private LocationManagerProxy(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public String getBestProvider(Criteria criteria, boolean enabledOnly) {
		return manager.getBestProvider(criteria, enabledOnly);
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener) {
		// The provider name goes straight to the platform manager, so only the platform's own
		// providers work here; the SDK's network provider, which the SDK serves itself, is not one
		// the platform knows.
		manager.requestLocationUpdates(provider, minTime, minDistance, listener);
	}

	public void removeUpdates(LocationListener listener) {
		manager.removeUpdates(listener);
	}

	/** Releases the proxy; the platform service needs nothing more. */
	public void destory() {
	}
}
