/*
 * Stand-in for the Google Maps API v1 add-on (com.google.android.maps, not served). Only
 * ch.elrazo.stores.Stores and StoresMapOverlay use it, and nothing starts them: follows the device's
 * position through the LocationManager (GPS and network providers) while enabled.
 */
package com.google.android.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class MyLocationOverlay extends Overlay {

	private final LocationManager locationManager;
	private final MapView mapView;
	private GeoPoint myLocation;

	private final LocationListener listener = new LocationListener() {
		public void onLocationChanged(Location location) {
			myLocation = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
			mapView.invalidate();
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}
	};

	public MyLocationOverlay(Context context, MapView mapView) {
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.mapView = mapView;
	}

	/**
	 * Starts listening on the enabled providers. Returns false when none is enabled.
	 */
	public boolean enableMyLocation() {
		boolean enabled = false;
		String[] providers = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
		for (String provider : providers) {
			if (locationManager.isProviderEnabled(provider)) {
				locationManager.requestLocationUpdates(provider, 0, 0, listener);
				enabled = true;
			}
		}
		return enabled;
	}

	public void disableMyLocation() {
		locationManager.removeUpdates(listener);
	}

	/**
	 * The last fix received while enabled, or null when there was none.
	 */
	public GeoPoint getMyLocation() {
		return myLocation;
	}
}
