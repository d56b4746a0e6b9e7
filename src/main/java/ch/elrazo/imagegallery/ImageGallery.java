package ch.elrazo.imagegallery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Horizontally scrolling row of the views an ImageGalleryAdapter supplies, in position order.
 */
public class ImageGallery extends HorizontalScrollView {

	private LinearLayout container;
	private ImageGalleryAdapter adapter;

	public ImageGallery(Context context) {
		this(context, null);
	}

	public ImageGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Shows the adapter's views, replacing those of any previous adapter. A null adapter leaves
	 * the gallery empty.
	 */
	public void setAdapter(ImageGalleryAdapter adapter) {
		if (null != this.adapter && this.adapter.gallery == this) {
			this.adapter.gallery = null;
		}
		this.adapter = adapter;
		if (null != adapter) {
			adapter.gallery = this;
		}
		rebuild();
	}

	/**
	 * Replaces all shown views with fresh ones from the adapter.
	 */
	void rebuild() {
		container.removeAllViews();
		if (null == adapter) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			container.addView(adapter.getView(i), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}

}
