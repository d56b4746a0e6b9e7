/*
 * Stand-in for the Google Maps Android API v2 (Google Play services, not served): the map
 * renderer is not rebuilt; a marker added to a GoogleMap.
 */
package com.google.android.gms.maps.model;

public final class Marker {

	private final LatLng position;
	private final String title;

	/**
	 * Stand-in only: made by GoogleMap.addMarker from the options as they are at that moment.
	 */
	public Marker(MarkerOptions options) {
		this.position = options.getPosition();
		this.title = options.getTitle();
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}
}
