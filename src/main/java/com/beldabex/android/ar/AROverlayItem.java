package com.beldabex.android.ar;

import android.location.Location;

/**
 * One point shown in the AR view: a title at a geographic location.
 */
public class AROverlayItem {

	private String title;
	private Location location;

	public AROverlayItem(String title, Location location) {
		this.title = title;
		this.location = location;
	}

	public String getTitle() {
		return title;
	}

	public Location getLocation() {
		return location;
	}

}
