/*
 * Replacement for the progress views library (com.natasa.progressviews), which no registry serves:
 * the point of the ring where the progress arc starts.
 */
package com.natasa.progressviews.utils;

public enum ProgressStartPoint {
    BOTTOM(90);

    /** Canvas degrees: 0 is three o'clock, angles grow clockwise. */
    public final float degrees;

    ProgressStartPoint(float degrees) {
        this.degrees = degrees;
    }
}
