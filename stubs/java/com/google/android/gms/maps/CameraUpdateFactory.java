/*
 * Stand-in for the Google Maps Android API v2 (Google Play services, not served): the map
 * renderer is not rebuilt; creates CameraUpdates.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		return new CameraUpdate(bounds, padding);
	}
}
