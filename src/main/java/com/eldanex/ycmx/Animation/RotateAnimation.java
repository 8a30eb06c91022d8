/*
 * Rotation from 0 degrees about a pivot given in absolute pixels, which is what this base
 * constructor takes.
 */
package com.eldanex.ycmx.Animation;

/**
 * A turn from 0 to the given degrees about the pivot (pivotX, pivotY) in pixels.
 */
public class RotateAnimation extends android.view.animation.RotateAnimation {

    public RotateAnimation(float toDegrees, float pivotX, float pivotY) {
        super(0, toDegrees, pivotX, pivotY);
    }
}
