/*
 * Holds one animation segment: a start and end value, an optional interpolator and a frame range,
 * and turns that frame range into a 0 to 1 progress range within a LottieComposition.
 * getStartProgress and getEndProgress compute their values on first use and cache them, and
 * containsProgress tests a progress against the half-open range they give. The single-value
 * constructor builds a keyframe with no composition, which covers the whole 0 to 1 range.
 */
package com.airbnb.lottie.g;

import android.graphics.PointF;
import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;
import android.view.animation.Interpolator;

import com.airbnb.lottie.LottieComposition;

public class Keyframe<T> {
    @Nullable
    private final LottieComposition composition;
    @Nullable
    public final T startValue;
    @Nullable
    public final T endValue;
    @Nullable
    public final Interpolator interpolator;
    public final float startFrame;
    @Nullable
    public Float endFrame;
    /**
     * Float.MIN_VALUE, the smallest positive float, marks a cache that has not been filled yet.
     */
    private float cachedStartProgress = Float.MIN_VALUE;
    private float cachedEndProgress = Float.MIN_VALUE;
    public PointF pathCp1 = null;
    public PointF pathCp2 = null;

    public Keyframe(LottieComposition composition, @Nullable T startValue, @Nullable T endValue, @Nullable Interpolator interpolator, float startFrame, @Nullable Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * With a null composition, getStartProgress returns 0 and getEndProgress returns 1, so
     * containsProgress holds for 0 <= p < 1. With a null interpolator, isStatic is true.
     */
    public Keyframe(T value) {
        this.composition = null;
        this.startValue = value;
        this.endValue = value;
        this.interpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    public boolean containsProgress(@FloatRange(from = 0.0D, to = 1.0D) float progress) {
        // The range is half-open: a progress equal to the end progress does not belong to this
        // keyframe.
        return progress >= this.getStartProgress() && progress < this.getEndProgress();
    }

    public float getStartProgress() {
        if (this.composition == null) {
            return 0.0F;
        } else {
            if (this.cachedStartProgress == Float.MIN_VALUE) {
                this.cachedStartProgress = (this.startFrame - this.composition.getStartFrame()) / this.composition.getDurationFrames();
            }

            return this.cachedStartProgress;
        }
    }

    public float getEndProgress() {
        if (this.composition == null) {
            return 1.0F;
        } else {
            // A null endFrame makes the keyframe run to progress 1.
            if (this.cachedEndProgress == Float.MIN_VALUE) {
                if (this.endFrame == null) {
                    this.cachedEndProgress = 1.0F;
                } else {
                    // Example: startFrame 30, endFrame 60, getStartFrame() 0, getDurationFrames() 120
                    // gives start 0.25 and end 0.25 + 30/120 = 0.5.
                    this.cachedEndProgress = this.getStartProgress() + (this.endFrame - this.startFrame) / this.composition.getDurationFrames();
                }
            }

            return this.cachedEndProgress;
        }
    }

    /**
     * Any keyframe created without an interpolator, including every one built by the single-value
     * constructor, reports itself as static.
     */
    public boolean isStatic() {
        return this.interpolator == null;
    }

    @Override
    public String toString() {
        return "Keyframe{startValue=" + this.startValue + ", endValue=" + this.endValue + ", startFrame=" + this.startFrame + ", endFrame=" + this.endFrame + ", interpolator=" + this.interpolator + '}';
    }
}
