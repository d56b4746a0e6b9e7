/*
 * Shows the drawable through one Matrix that the user pans with one finger, zooms by pinching with
 * two and toggles with a double tap. Each layout runs updateParams, which recomputes the scale
 * limits; until a sized BitmapDrawable has been fitted, it also resets the scale and centres the
 * image vertically. onTouchEvent passes every event to the GestureDetector for double taps, then
 * runs a NONE/DRAG/ZOOM state machine that edits the shared matrix. fixBounds settles the position
 * on layout, on double tap and when the finger lifts, and setImageMatrix pushes each change to the
 * view. isOnHorizontalEdge reports whether the last drag step moved horizontally, and
 * setHorizontalScrollEnabled can freeze horizontal panning.
 */
package ch.elrazo.imagegallery;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class TouchImageView extends ImageView
{
    /**
     * Touch modes: NONE between gestures, DRAG from the first touch-down, and ZOOM once a second
     * finger lands more than 10 px from the first.
     */
    private static final int  NONE = 0;
    private static final int  DRAG = 1;
    private static final int  ZOOM = 2;
    /**
     * The one transform for the image; gestures and layouts edit this instance in place and then
     * hand it to setImageMatrix.
     */
    private Matrix            matrix;
    private GestureDetector   gestureDetector;
    /**
     * Position of the previous event, so each drag step moves by the change since the last event,
     * not since touch-down.
     */
    private PointF            previousPoint = new PointF();
    /**
     * Touch-down position, used only on release to tell a click from a drag.
     */
    private PointF            downPoint     = new PointF();
    /**
     * Midpoint of the two fingers when the pinch starts; every zoom step of that pinch scales
     * around it, even as the fingers move.
     */
    private PointF            mid           = new PointF();
    /**
     * Finger spacing at the previous zoom step; each step scales by newDist / oldDist and then
     * stores newDist, so the steps multiply to the overall pinch ratio.
     */
    private float             oldDist       = 1f;
    private int               mode          = NONE;
    /**
     * Limits set by updateParams: minScale fits the image into the view and maxScale is four times
     * that; both stay 1 until a sized drawable is laid out.
     */
    private float             minScale      = 1f;
    private float             maxScale      = 1f;
    /**
     * While true, each layout resets the matrix to the fitted position; it turns false only once a
     * BitmapDrawable with a positive size has been fitted.
     */
    private boolean           firstLayout   = true;
    private boolean           isOnHorizontalEdge;
    private boolean           horizontalScrollEnabled;

    /**
     * The shorter constructors delegate to the three-argument one, so init runs once per instance.
     */
    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        matrix = new Matrix();
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
        isOnHorizontalEdge = false;
        horizontalScrollEnabled = true;
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Passing firstLayout means only layouts before a bitmap has been fitted move the image;
        // later layouts only refresh the limits and bounds.
        updateParams(firstLayout);

    }

    /**
     * Handles only double taps; drags and pinches are worked out directly in onTouchEvent.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            float[] values = new float[9];
            matrix.getValues(values);

            // The x scale stands for the zoom because every scale applied here is equal on both
            // axes.
            final float scale = values[Matrix.MSCALE_X];

            // zoom in around the tap point, or reset to the fitting scale when already zoomed
            if(scale < minScale * 1.05) {
                // The 5% margin counts a scale just above minScale as unzoomed: with minScale 0.5,
                // a scale of 0.52 is below 0.525 and doubles to 1.04. Doubling from below
                // 1.05·minScale reaches at most 2.1·minScale, under maxScale.
                matrix.postScale(2.0f, 2.0f, event.getX(), event.getY());
            }
            else {
                // Multiplying by minScale / scale brings the zoom back to the fitting scale, e.g.
                // from 2.0 with minScale 0.5 the factor is 0.25; this scales about the origin, and
                // fixBounds re-centres afterwards.
                matrix.postScale(minScale / scale, minScale / scale);
            }

            fixBounds();
            setImageMatrix(matrix);
            return true;
        }
    }

    private void updateParams(boolean roughlyFit) {
        // MATRIX scale type makes the view draw with the matrix passed to setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        Drawable drawable = getDrawable();
        if(drawable != null) {
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();

            // A drawable without an intrinsic size leaves the limits and the matrix unchanged.
            if(intrinsicWidth > 0 && intrinsicHeight > 0) {
                float viewRatio = (float) getWidth() / getHeight();
                float drawableRatio = (float) intrinsicWidth / intrinsicHeight;

                // Comparing aspect ratios picks the axis that fits first: a 1000×500 image in a
                // 500×800 view has 2 > 0.625, so minScale = 500 / 1000 = 0.5.
                if (viewRatio < drawableRatio) {
                    // fit to view width (top and bottom may be clipped)
                    minScale = (float) getWidth() / intrinsicWidth;
                }
                else {
                    // fit to view height (left and right may be clipped)
                    minScale = (float) getHeight() / intrinsicHeight;
                }

                // Pinch zoom may enlarge up to four times the fitting scale.
                maxScale = minScale * 4;

                if(roughlyFit) {
                    // With no braces, only setScale depends on this check: a fitting scale of 1.5
                    // or more keeps the current scale, while the translation below always runs.
                    if(minScale < 1.5)
                        matrix.setScale(minScale, minScale);
                    // Adds half the leftover height at minScale to the offset; with view height
                    // 800 and a 500 px image at 0.5 this is (800 - 250) / 2 = 275. Horizontal
                    // centring is left to fixBounds.
                    matrix.postTranslate(0f, (getHeight() - drawable.getIntrinsicHeight() * minScale) / 2);

                    if(drawable instanceof BitmapDrawable) {
                        // Only a bitmap ends the first-layout fitting; any other drawable type is
                        // fitted again on each layout.
                        firstLayout = false;
                    }
                }
            }
        }

        // Runs even when the drawable has no usable size; fixBounds returns by itself when there
        // is no drawable at all.
        fixBounds();
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees each event first, and the same event still goes through the switch
        // below, so a double tap also passes through the DOWN and UP handling.
        gestureDetector.onTouchEvent(event);

        // Matrix values from before this event; the move branches compute their limits from this
        // snapshot.
        float[] values = new float[9];
        float currentScaleFactor;
        matrix.getValues(values);

        // Masking strips the pointer index bits, so second-finger events match ACTION_POINTER_DOWN
        // and ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            previousPoint.set(event.getX(), event.getY());
            downPoint.set(event.getX(), event.getY());
            mode = DRAG;
            break;

        case MotionEvent.ACTION_UP:
            int xDiff = (int) Math.abs(event.getX() - downPoint.x);
            int yDiff = (int) Math.abs(event.getY() - downPoint.y);
            // Distance is measured from the touch-down point, so a drag is no click. Under 15 px
            // on both axes counts as a click.
            if (xDiff < 15 && yDiff < 15) {
                performClick();
            }
            // Bounds are settled once the finger lifts, then control falls through to reset the
            // mode.
            fixBounds();
        // Lifting either finger of a pinch ends it; the finger still down does not drag again
        // until a new touch-down.
        case MotionEvent.ACTION_POINTER_UP:
            mode = NONE;
            break;

        case MotionEvent.ACTION_POINTER_DOWN:
            // A pinch starts only when the fingers are more than 10 px apart, which also keeps
            // oldDist away from zero for the later division.
            oldDist = spacing(event);
            if(oldDist > 10f) {
                midPoint(mid, event);
                mode = ZOOM;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if(mode == DRAG && getDrawable() != null) {
                isOnHorizontalEdge = false;
                float x = values[Matrix.MTRANS_X];
                float width = getDrawable().getIntrinsicWidth() * values[Matrix.MSCALE_X];
                float height = getDrawable().getIntrinsicHeight() * values[Matrix.MSCALE_Y];
                float dx = event.getX() - previousPoint.x;
                float dy = event.getY() - previousPoint.y;
                if(!horizontalScrollEnabled) {
                    dx = 0;
                }
                else {
                    // Clamping keeps x between getWidth() - width and 0, so no gap opens at the
                    // sides. With a 500 px view, a 1000 px image and x = -100, a 300 px drag right
                    // becomes 100 and a 600 px drag left becomes -400.
                    if(width > getWidth()) {
                        if(dx > 0) {
                            dx = Math.min(dx, -x);
                        }
                        if(dx < 0) {
                            dx = Math.max(dx, getWidth() - width - x);
                        }
                    }
                    else {
                        // An image no wider than the view cannot pan sideways.
                        dx = 0;
                    }
                }
                // Vertical movement is blocked only when the image fits the height; otherwise dy
                // is not clamped here, and fixBounds closes any gap on release.
                if(height <= getHeight()) {
                    dy = 0;
                }
                // Counts as an edge whenever this step moves nothing sideways: scrolling disabled,
                // image fits the width, image already at the edge in the drag direction, or a
                // purely vertical move.
                if(dx == 0) {
                    isOnHorizontalEdge = true;
                }
                matrix.postTranslate(dx, dy);
            }
            else if(mode == ZOOM) {
                currentScaleFactor = values[Matrix.MSCALE_X];
                float newDist = spacing(event);
                if(newDist > 10f) {
                    // The step ratio is clamped so the result stays within [minScale, maxScale]:
                    // with the current scale at 1.0, maxScale at 2.0 and a ratio of 2.5, the step
                    // becomes min(2.5, 2.0) / 1.0 = 2.0.
                    float scale = newDist / oldDist;
                    if (scale > 1) {
                        scale = Math.min(scale * currentScaleFactor, maxScale) / currentScaleFactor;
                    } else {
                        scale = Math.max(scale * currentScaleFactor, minScale) / currentScaleFactor;
                    }
                    matrix.postScale(scale, scale, mid.x, mid.y);
                    oldDist = newDist;
                }
            }
            // Updated in every mode so it always holds the last event position.
            previousPoint.set(event.getX(), event.getY());
            break;
        }
        setImageMatrix(matrix);
        // Returning true for ACTION_DOWN keeps the rest of the gesture's events coming to this
        // view.
        return true;
    }

    /**
     * On each axis, centres the image when it is smaller than the view, otherwise closes any gap
     * at the edges. Does nothing without a drawable.
     */
    private void fixBounds() {
        if(getDrawable() == null) {
            return;
        }
        float x, y;
        float[] values = new float[9];
        matrix.getValues(values);
        x = values[Matrix.MTRANS_X];
        y = values[Matrix.MTRANS_Y];
        // The x scale serves for both axes when the matrix is rebuilt below.
        float currentScale = values[Matrix.MSCALE_X];
        float width = getDrawable().getIntrinsicWidth() * values[Matrix.MSCALE_X];
        float height = getDrawable().getIntrinsicHeight() * values[Matrix.MSCALE_Y];
        if(height < getHeight()) {
            // Rebuilding from the current scale keeps x but replaces the vertical offset with the
            // centred one, e.g. view 800 and image height 250 give y = 275.
            matrix.setScale(currentScale, currentScale);
            matrix.postTranslate(x, (getHeight() - height) / 2);
        }
        else {
            // For an image taller than the view, a positive y is a gap at the top and is shifted
            // back to 0; a positive getHeight() - height - y is a gap at the bottom and is shifted
            // down.
            if(y > 0) {
                matrix.postTranslate(0, -y);
            }
            if(getHeight() - height - y > 0) {
                matrix.postTranslate(0, getHeight() - height - y);
            }
        }
        // The x read before the vertical step still holds, because both the rebuild and the
        // vertical-only shifts leave the horizontal offset at x.
        if(width > getWidth()) {
            if(x > 0) {
                matrix.postTranslate(-x, 0);
            }
            if(getWidth() - width - x > 0) {
                matrix.postTranslate(getWidth() - width - x, 0);
            }
        }
        else {
            // Subtracts the current x and adds half the spare width: a 500 px view, a 300 px image
            // and x = 40 give 40 - 40 + 100 = 100.
            matrix.postTranslate(-x + (getWidth() - width) / 2, 0);
        }
    }

    /**
     * Set by each drag step and never cleared on release, so it keeps what the last move left.
     */
    public boolean isOnHorizontalEdge() {
        return isOnHorizontalEdge;
    }

    public void setHorizontalScrollEnabled(boolean horizontalScrollEnabled) {
        this.horizontalScrollEnabled = horizontalScrollEnabled;
    }

    /**
     * Distance between the first two pointers; it is called only on ACTION_POINTER_DOWN and in
     * ZOOM mode, when two pointers are down.
     */
    private float spacing(MotionEvent event) {
        float x = MotionEventCompat.getX(event, 0) - MotionEventCompat.getX(event, 1);
        float y = MotionEventCompat.getY(event, 0) - MotionEventCompat.getY(event, 1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Averages the first two pointers and writes the result into the given PointF instead of
     * returning a new one.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
}
