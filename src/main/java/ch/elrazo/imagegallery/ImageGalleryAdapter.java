package ch.elrazo.imagegallery;

import android.view.View;

/**
 * Supplies the views of an ImageGallery, one per position. After the data changes, call
 * notifyDataSetChanged so the attached gallery rebuilds.
 */
public abstract class ImageGalleryAdapter {

	/**
	 * The gallery this adapter was last set on, or null. Set by ImageGallery.setAdapter.
	 */
	ImageGallery gallery;

	public abstract View getView(int position);

	public abstract int getCount();

	/**
	 * Rebuilds the attached gallery. Without a gallery this does nothing.
	 */
	public void notifyDataSetChanged() {
		if (null != gallery) {
			gallery.rebuild();
		}
	}

}
