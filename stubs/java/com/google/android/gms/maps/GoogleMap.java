/*
 * Stand-in for the Google Maps Android API v2 (Google Play services, not served): the map
 * renderer is not rebuilt; the map keeps its markers and shows each one as a
 * Button (the marker's title, with its pin image on the left) in the view of its MapFragment.
 * Tapping such a Button counts as a tap on the marker's info window.
 */
package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.LinkedHashMap;
import java.util.Map;

public final class GoogleMap {

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	/** Markers in the order they were added, each with its icon. */
	private final Map<Marker, BitmapDescriptor> markers = new LinkedHashMap<Marker, BitmapDescriptor>();
	/** The MapFragment's marker container while its view exists, else null. */
	private ViewGroup markerViews;
	private OnInfoWindowClickListener infoWindowClickListener;
	private OnMapLoadedCallback mapLoadedCallback;
	private CameraUpdate camera;

	GoogleMap() {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.put(marker, options.getIcon());
		if (markerViews != null) {
			showMarker(marker, options.getIcon());
		}
		return marker;
	}

	/** Removes all markers from the map. */
	public void clear() {
		markers.clear();
		if (markerViews != null) {
			markerViews.removeAllViews();
		}
	}

	/**
	 * The callback runs once, posted on the map's view: when that view is already there it runs
	 * as soon as the view is attached to its window and the main looper gets to it, otherwise
	 * once the view has been created and attached.
	 */
	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		mapLoadedCallback = callback;
		if (markerViews != null) {
			postMapLoaded();
		}
	}

	public void animateCamera(CameraUpdate update) {
		camera = update;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	/** Called by MapFragment when its view was created. */
	void attach(ViewGroup views) {
		markerViews = views;
		for (Map.Entry<Marker, BitmapDescriptor> entry : markers.entrySet()) {
			showMarker(entry.getKey(), entry.getValue());
		}
		postMapLoaded();
	}

	/** Called by MapFragment when its view goes away. */
	void detach() {
		markerViews = null;
	}

	private void postMapLoaded() {
		final OnMapLoadedCallback callback = mapLoadedCallback;
		if (callback == null) {
			return;
		}
		mapLoadedCallback = null;
		markerViews.post(new Runnable() {
			public void run() {
				callback.onMapLoaded();
			}
		});
	}

	private void showMarker(final Marker marker, BitmapDescriptor icon) {
		Button view = new Button(markerViews.getContext());
		view.setText(marker.getTitle());
		if (icon != null && icon.getResourceId() != 0) {
			view.setCompoundDrawablesWithIntrinsicBounds(icon.getResourceId(), 0, 0, 0);
		}
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (infoWindowClickListener != null) {
					infoWindowClickListener.onInfoWindowClick(marker);
				}
			}
		});
		markerViews.addView(view);
	}
}
