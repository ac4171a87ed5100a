/*
 * Zooms its content with a ScaleGestureDetector fed from onTouchEvent and pans it sideways through
 * translationX. scale and the last touch x are kept between events. pan keeps the translation
 * within the part that the zoom pushed past the view's width.
 */
package com.weltevia.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

/**
 * The reader's zoomable page: a pinch scales the content between 1x and MAX_SCALE about its
 * centre, and while zoomed a one-finger drag pans it sideways within its edges.
 */
public class PowerfulLayout extends FrameLayout {
    private static final float MAX_SCALE = 3f;
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float lastX;

    public PowerfulLayout(Context context) {
        this(context, null);
    }

    public PowerfulLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor multiplies the running scale and is then clamped, so pinching out at
                // 1x or in at 3x changes nothing.
                scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                // Re-clamps the translation to the new, possibly smaller range, so zooming back to
                // 1x snaps it to 0.
                pan(0);
                return true;
            }
        });
    }

    private void pan(float dx) {
        // Scaling about the centre pushes width*(scale-1)/2 past each edge: width 1000 at scale 2
        // allows ±500px.
        float max = getWidth() * (scale - 1) / 2;
        setTranslationX(Math.max(-max, Math.min(max, getTranslationX() + dx)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (event.getPointerCount() == 1 && event.getActionMasked() == MotionEvent.ACTION_MOVE && scale > 1f) {
            pan(event.getX() - lastX);
        }
        // Updated on every event, the down included, so the first move pans only by the distance
        // moved since touching.
        lastX = event.getX();
        return true;
    }
}
