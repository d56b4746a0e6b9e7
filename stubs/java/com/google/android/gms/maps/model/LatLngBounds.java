/*
 * Stand-in for the Google Maps Android API v2 (Google Play services, not served): the map
 * renderer is not rebuilt; the smallest latitude/longitude box around a set of
 * positions.
 */
package com.google.android.gms.maps.model;

public final class LatLngBounds {

	public final LatLng southwest;
	public final LatLng northeast;

	private LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	public static final class Builder {

		private double south;
		private double west;
		private double north;
		private double east;
		private boolean empty = true;

		public Builder include(LatLng point) {
			if (empty) {
				south = north = point.latitude;
				west = east = point.longitude;
				empty = false;
			} else {
				south = Math.min(south, point.latitude);
				north = Math.max(north, point.latitude);
				west = Math.min(west, point.longitude);
				east = Math.max(east, point.longitude);
			}
			return this;
		}

		/**
		 * @throws IllegalStateException when no position was included
		 */
		public LatLngBounds build() {
			if (empty) {
				throw new IllegalStateException("no included points");
			}
			return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
		}
	}
}
