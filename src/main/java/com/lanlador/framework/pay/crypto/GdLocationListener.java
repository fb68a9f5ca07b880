/*
 * Location callback registered by LocationHelper. Each fix is stored in the helper's lastLocation,
 * where getLastLocation reads it, and is logged with longitude, latitude and accuracy under the
 * helper's tag. Provider and status changes are ignored, so disabling a provider leaves the last
 * fix in place.
 */
package com.lanlador.framework.pay.crypto;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

final class GdLocationListener implements LocationListener {
	final LocationHelper helper;

	GdLocationListener(LocationHelper locationHelper) {
		helper = locationHelper;
	}

	@Override
	public final void onLocationChanged(Location location) {
		// Replaces the stored fix rather than merging with it, so only the latest one is kept.
		helper.lastLocation = location;
		String LonString = "lon-" + location.getLongitude();
		String LatString = "lat-" + location.getLatitude();
		String accuracy = "accuracy:" + location.getAccuracy();
		String logMessage = "###location changed," + LonString + ","
				+ LatString + "," + accuracy;
		Log.i(LocationHelper.TAG, logMessage);
	}

	@Override
	public final void onProviderDisabled(String provider) {
	}

	@Override
	public final void onProviderEnabled(String provider) {
	}

	@Override
	public final void onStatusChanged(String provider, int status,
			Bundle extras) {
	}
}
