/*
 * Checks that a TouchImageView laid out at 200x100 before its 400x200 bitmap is set tells a
 * 40-pixel drag from a tap: the drag gives no click, a 5-pixel move does.
 */
package ch.elrazo.imagegallery;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import ch.elrazo.testing.AppTest;

import org.junit.Test;

public class TouchImageViewTest extends AppTest {

	private int clicks;

	/**
	 * MotionEvent.obtain(downTime, eventTime, action, x, y, metaState); y stays 50, mid-height of
	 * the 100-pixel view, so only x moves.
	 */
	private static void touch(View view, int action, float x) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 50, 0));
	}

	@Test
	public void laidOutBeforeItsImageAndADragIsNoClick() {
		TouchImageView view = new TouchImageView(context());
		view.layout(0, 0, 200, 100);
		view.setImageBitmap(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
		view.setOnClickListener(v -> clicks++);

		touch(view, MotionEvent.ACTION_DOWN, 100);
		touch(view, MotionEvent.ACTION_MOVE, 140);
		touch(view, MotionEvent.ACTION_UP, 140);
		// Down at 100, up at 140: a 40-pixel move counts as a drag, not a click.
		assertEquals(0, clicks);
		touch(view, MotionEvent.ACTION_DOWN, 100);
		touch(view, MotionEvent.ACTION_UP, 105);
		// Down at 100, up at 105: 5 pixels still counts as a click.
		assertEquals(1, clicks);
	}
}
