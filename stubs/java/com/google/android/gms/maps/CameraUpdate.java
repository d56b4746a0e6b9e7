/*
 * Stand-in for the Google Maps Android API v2 (Google Play services, not served): the map
 * renderer is not rebuilt; a camera move, here only "fit these bounds with this
 * padding".
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

	final LatLngBounds bounds;
	final int padding;

	CameraUpdate(LatLngBounds bounds, int padding) {
		this.bounds = bounds;
		this.padding = padding;
	}
}
