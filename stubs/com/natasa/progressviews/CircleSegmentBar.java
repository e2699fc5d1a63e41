/*
 * Replacement for the progress views library (com.natasa.progressviews), which no registry serves:
 * a ring whose segment turns round it once per the given milliseconds.
 */
package com.natasa.progressviews;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;

import com.natasa.progressviews.utils.ProgressStartPoint;

public class CircleSegmentBar extends CircleProgressBar {
    private long turnMillis;

    public CircleSegmentBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = 25;
    }

    public void setCircleViewPadding(int padding) {
        this.padding = padding;
        requestLayout();
    }

    public void setStartPositionInDegrees(ProgressStartPoint start) {
        startDegrees = start.degrees;
        invalidate();
    }

    /** The segment turns once every millis milliseconds while the view is shown. */
    public void setProgressIndeterminateAnimation(int millis) {
        turnMillis = millis;
        invalidate();
    }

    @Override
    protected float arcStart() {
        if (turnMillis <= 0) {
            return startDegrees;
        }
        return startDegrees + 360f * (SystemClock.uptimeMillis() % turnMillis) / turnMillis;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (turnMillis > 0) {
            postInvalidateOnAnimation();
        }
    }
}
