/*
 * Stand-in for the Google Maps API v1 add-on (com.google.android.maps, not served). Only
 * ch.elrazo.stores.Stores and StoresMapOverlay use it, and nothing starts them: something a MapView
 * draws over the map.
 */
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}
}
