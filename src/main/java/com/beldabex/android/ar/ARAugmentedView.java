package com.beldabex.android.ar;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the camera/compass AR renderer: it opens no camera and reads no sensors. It lists
 * the title of every item of its overlays, one clickable TextView per item in a vertical
 * LinearLayout, in overlay order and then item order. Tapping a row calls the overlay's
 * onTap(index). The rows are rebuilt from the overlays on start(), on onLocationChanged and
 * whenever the view is set VISIBLE (a ViewFlipper does that each time it shows this view), so
 * items changed after addOverlay are picked up.
 */
public class ARAugmentedView extends ScrollView {

	private List<ARItemizedOverlay> overlays;
	private LinearLayout container;
	private Location location;
	/**
	 * Kept for callers; the stand-in draws no radar.
	 */
	private boolean showRadar;

	public ARAugmentedView(Context context) {
		this(context, null);
	}

	public ARAugmentedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		overlays = new ArrayList<ARItemizedOverlay>();
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void addOverlay(ARItemizedOverlay overlay) {
		overlays.add(overlay);
		rebuild();
	}

	public void setShowRadar(boolean showRadar) {
		this.showRadar = showRadar;
	}

	/**
	 * Shows the current items. There is no camera or sensor to start.
	 */
	public void start() {
		rebuild();
	}

	/**
	 * Nothing to release: the stand-in holds no camera or sensors.
	 */
	public void stop() {
	}

	/**
	 * Keeps the viewer's location and shows the current items again.
	 */
	public void onLocationChanged(Location location) {
		this.location = location;
		rebuild();
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == VISIBLE) {
			rebuild();
		}
	}

	private void rebuild() {
		// setVisibility may run before the constructor has created the container.
		if (null == container) {
			return;
		}
		container.removeAllViews();

		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		for (final ARItemizedOverlay overlay : overlays) {
			int size = overlay.size();
			for (int i = 0; i < size; i++) {
				final int index = i;
				TextView row = new TextView(getContext());
				row.setText(overlay.getItem(i).getTitle());
				row.setBackgroundResource(overlay.getItemBackgroundResourceId());
				row.setPadding(padding, padding, padding, padding);
				row.setClickable(true);
				row.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						overlay.onTap(index);
					}
				});
				container.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}
	}

}
