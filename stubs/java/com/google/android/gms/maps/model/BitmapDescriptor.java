/*
 * Stand-in for the Google Maps Android API v2 (Google Play services, not served): the map
 * renderer is not rebuilt; names the image a marker is drawn with (a drawable
 * resource id, 0 for none).
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	/**
	 * Stand-in only: lets the stand-in map show the image.
	 */
	public int getResourceId() {
		return resourceId;
	}
}
