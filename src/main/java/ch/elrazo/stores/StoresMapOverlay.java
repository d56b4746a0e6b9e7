/*
 * Shows stores as map markers and, on a tap, a callout with the store's name and address that
 * opens the store details screen. setStoreItems wraps each StoresEntry in a StoreOverlayItem with
 * a marker for its size, then populate() makes the base class read size() and createItem() back
 * from the items list. A tap on a marker lands in onTap(int), which pins one shared annotation
 * view above it. A tap anywhere else removes that view.
 */
package ch.elrazo.stores;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ch.elrazo.R;
import ch.elrazo.settings.tabs.TabsEntry;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

public class StoresMapOverlay extends ItemizedOverlay<StoresMapOverlay.StoreOverlayItem> {

	private Context context;
	private MapView mapview;
	private View annotation;
	private List<StoreOverlayItem> items;

	/**
	 * These are shared by every instance and reloaded with fresh bounds by each constructor call;
	 * setStoreItems assigns them by store type.
	 */
	private static Drawable markerM;
	private static Drawable markerL;
	private static Drawable markerXL;
	
	private TabsEntry.TabItem tab;

	public StoresMapOverlay(Context context, MapView mapview, Drawable marker, TabsEntry.TabItem tab) {
		super(boundCenterBottom(marker));
		this.context = context;
		this.mapview = mapview;
		this.tab = tab;
		items = new ArrayList<StoresMapOverlay.StoreOverlayItem>();
		
		Resources res = context.getResources();
		markerM = res.getDrawable(R.drawable.ic_map_m);
		// The bounds put the image above the anchor and centred on it, as boundCenterBottom does;
		// a 30x40 image gets (-15, -40, 15, 0).
		markerM.setBounds(-markerM.getIntrinsicWidth() / 2, -markerM.getIntrinsicHeight(), markerM.getIntrinsicWidth() / 2, 0);
		markerL = res.getDrawable(R.drawable.ic_map_l);
		markerL.setBounds(-markerL.getIntrinsicWidth() / 2, -markerL.getIntrinsicHeight(), markerL.getIntrinsicWidth() / 2, 0);
		markerXL = res.getDrawable(R.drawable.ic_map_xl);
		markerXL.setBounds(-markerXL.getIntrinsicWidth() / 2, -markerXL.getIntrinsicHeight(), markerXL.getIntrinsicWidth() / 2, 0);
		
		populate();
	}

	/**
	 * Replaces every shown store. A null list leaves the overlay empty, and a type other than M, L
	 * or XL falls back to the M marker.
	 */
	public void setStoreItems(List<StoresEntry> entries) {
		items.clear();
		if (entries != null) {
			for (StoresEntry entry : entries) {
				StoreOverlayItem item = new StoreOverlayItem(entry);
				switch (entry.getType()) {
					case M: item.setMarker(markerM); break;
					case L: item.setMarker(markerL); break;
					case XL: item.setMarker(markerXL); break;
					default: item.setMarker(markerM); break;
				}
				items.add(item);
			}
		}
		populate();
	}

	protected StoreOverlayItem createItem(int index) {
		return items.get(index);
	}

	@Override
	public int size() {
		return items.size();
	}

	@Override
	public void draw(Canvas canvas, MapView mapview, boolean shadow) {
		// Passes false whatever shadow is, so no marker shadow is drawn.
		super.draw(canvas, mapview, false);
	}

	@Override
	protected boolean onTap(final int index) {
		// One annotation view is inflated on the first tap and reused, so only one callout shows
		// at a time.
		if (annotation == null) {
			annotation = LayoutInflater.from(context).inflate(R.layout.stores_map_annotation, mapview, false);			
		}
		annotation.setVisibility(View.VISIBLE);
		final StoreOverlayItem item = getItem(index);
		
		TextView title = (TextView)annotation.findViewById(R.id.stores_map_annotation_title);
		title.setText(item.getTitle());
		TextView subtitle = (TextView)annotation.findViewById(R.id.stores_map_annotation_subtitle);
		subtitle.setText(item.getSnippet());
		View button = annotation.findViewById(R.id.stores_map_annotation_button);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle extras = new Bundle();
				extras.putSerializable("extra_tab", tab);
				extras.putSerializable("extra_store", item.getItem());
				
				Intent i = new Intent(context, StoresDetails.class);
				i.putExtras(extras);
				context.startActivity(i);
			}
		});
		
		// Raises the callout above the top of the marker, scaled by density; at density 1.5 an L
		// store gets -22 * 1.5 = -33 pixels.
		float f = context.getResources().getDisplayMetrics().density;
		int heightOffset;
		switch (item.getItem().getType()) {
			case M: heightOffset = (int) (-16 * f); break;
			case L: heightOffset = (int) (-22 * f); break;
			case XL: heightOffset = (int) (-32 * f); break;
			default: heightOffset = (int) (-16 * f); break;
		}
		
		int widthOffset;
		// Sets a horizontal nudge for each density bucket; any bucket not listed, such as
		// DENSITY_HIGH, gets 0.
		int density = context.getResources().getDisplayMetrics().densityDpi;
        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
            	widthOffset = -18;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
            	widthOffset = -18;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
            	widthOffset = -15;
                break;
            default:
            	widthOffset = 0;
                break;
        }

		MapView.LayoutParams params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, item.getPoint(), widthOffset, heightOffset, MapView.LayoutParams.BOTTOM_CENTER);
		// Detaches the view left from an earlier tap before adding it again; any failure here is
		// ignored.
		try {
			mapview.removeView(annotation);
		} catch (Exception ex) {
		}
		mapview.addView(annotation, params);

		return true;
	}

	/**
	 * Returns false even when a marker is hit, so the tap still reaches other overlays. When no
	 * marker is hit, the callout is removed.
	 */
	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		boolean result = super.onTap(p, mapView);
		if (!result) {
			if (annotation != null) {
				mapView.removeView(annotation);
			}
		}
		return false;
	}

	/**
	 * Uses the store name as the title and the address as the snippet, and keeps the StoresEntry
	 * for the details screen.
	 */
	public static class StoreOverlayItem extends OverlayItem {

		private StoresEntry item;

		public StoreOverlayItem(StoresEntry entry) {
			super(entry.getGeoPoint(), entry.getName(), entry.getAddress());
			item = entry;
		}

		public StoresEntry getItem() {
			return item;
		}

	}

}
