/*
 * Stand-in for the Google Maps Android API v2 (Google Play services, not served): the map
 * renderer is not rebuilt; the fragment's view is a ScrollView holding a
 * vertical LinearLayout in which the GoogleMap shows its markers.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class MapFragment extends Fragment {

	/** Exists from construction on, so getMap() works right after the layout was inflated. */
	private final GoogleMap map = new GoogleMap();

	public final GoogleMap getMap() {
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollView view = new ScrollView(inflater.getContext());
		LinearLayout markerViews = new LinearLayout(inflater.getContext());
		markerViews.setOrientation(LinearLayout.VERTICAL);
		view.addView(markerViews);
		map.attach(markerViews);
		return view;
	}

	@Override
	public void onDestroyView() {
		map.detach();
		super.onDestroyView();
	}
}
