/*
 * Stand-in for the Google Maps API v1 add-on (com.google.android.maps, not served). Only
 * ch.elrazo.stores.Stores and StoresMapOverlay use it, and nothing starts them: keeps the zoom level
 * and centre asked for and redraws the MapView.
 */
package com.google.android.maps;

public class MapController {

	private final MapView mapView;
	private int zoom;
	private GeoPoint center;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setZoom(int zoomLevel) {
		zoom = zoomLevel;
		mapView.invalidate();
	}

	public void animateTo(GeoPoint point) {
		center = point;
		mapView.invalidate();
	}
}
