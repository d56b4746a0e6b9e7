/*
 * Stand-in for the Google Maps API v1 add-on (com.google.android.maps, not served). Only
 * ch.elrazo.stores.Stores and StoresMapOverlay use it, and nothing starts them: the base activity
 * for screens that show a MapView.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
