/*
 * Zoomable, pannable view that keeps its own Matrix as the image matrix. fitImage resets that
 * matrix to a centered fit whenever the image or the view size changes, which discards any zoom or
 * pan. Pinches post a scale about the gesture's focus point, and one-finger drags post a
 * translation from the last recorded point.
 */
package com.tordarix.womenhairstyle.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that fits its image at first, then zooms with two fingers and pans with one.
 */
public class TouchImageView extends ImageView {

    /**
     * Accumulates every scale and translation; each change is followed by setImageMatrix so the
     * view redraws.
     */
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float lastX, lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        // matrix is still null if ImageView's constructor sets a drawable from attributes, because
        // field initialisers run only after super returns. A zero size means the view is not laid
        // out yet; onSizeChanged fits the image later.
        if (matrix == null || drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // CENTER keeps the aspect ratio: for example, a 200x100 image in a 400x400 view scales by
        // 2 to 400x200 and is offset 100 down.
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        int index = event.getActionIndex();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Pans only when one finger is down and no pinch is running, by the distance since
                // the previous event.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Go on from the finger that stays down.
                index = index == 0 ? 1 : 0;
                break;
        }
        // Recorded on every event, DOWN included, so the first MOVE measures from the touch point
        // rather than from a stale one.
        lastX = event.getX(index);
        lastY = event.getY(index);
        // Consuming every event keeps the later MOVE and UP events coming to this view.
        return true;
    }
}
