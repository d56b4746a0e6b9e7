package com.beldabex.android.ar;

import android.content.Context;

/**
 * A set of items shown together in an ARAugmentedView. Subclasses supply the items by index;
 * the view reads size() and getItem(int) whenever it redraws, so the items may change after the
 * overlay was added.
 */
public abstract class ARItemizedOverlay {

	private int itemBackgroundResourceId;

	/**
	 * itemBackgroundResourceId is the drawable drawn behind each item.
	 */
	public ARItemizedOverlay(Context context, int itemBackgroundResourceId) {
		this.itemBackgroundResourceId = itemBackgroundResourceId;
	}

	protected abstract AROverlayItem getItem(int index);

	protected abstract int size();

	/**
	 * Called when the item at index is tapped. Returns true if the tap was handled; by default it
	 * is not.
	 */
	protected boolean onTap(int index) {
		return false;
	}

	int getItemBackgroundResourceId() {
		return itemBackgroundResourceId;
	}

}
