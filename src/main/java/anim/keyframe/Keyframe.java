/*
 * Holds one animation keyframe: start and end values, the frame range they cover and the
 * interpolators between them, built against a LottieComposition or as a constant. Progress bounds
 * come from the composition's start frame and duration, are cached on first use, and
 * containsProgress tests a progress value against them. The numeric getters unbox the generic
 * values once and cache the result, using sentinel initial values to tell whether the cache is
 * filled.
 */
package anim.keyframe;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;

public class Keyframe<T> {
    @Nullable
    private final LottieComposition composition;
    /**
     * The start value of the animation at the keyframe's progress.
     */
    @Nullable
    public final T startValue;
    /**
     * The end value of the animation at the keyframe's progress.
     */
    @Nullable
    public T endValue;
    /**
     * The start frame is the frame value at which the animation's progress == startProgress
     */
    public final float startFrame;
    /**
     * The end frame is the frame value at which the animation's progress == endProgress
     */
    @Nullable
    public Float endFrame;
    /**
     * The interpolator to apply between startValue and endValue at this keyframe's progress range.
     */
    @Nullable
    public final Interpolator interpolator;

    /**
     * Per-axis interpolators, set only by the constructors that take them; the single-interpolator
     * constructor leaves them null.
     */
    @Nullable
    public final Interpolator xInterpolator;
    @Nullable
    public final Interpolator yInterpolator;

    /**
     * Sentinel meaning "not read yet"; the float getters replace it on their first call.
     */
    private float startValueFloat = -3.9876458E6f;
    private float endValueFloat = -3.9876458E6f;

    /**
     * Same sentinel scheme for the int getters.
     */
    private int startValueInt = 784923401;
    private int endValueInt = 784923401;

    /**
     * Float.MIN_VALUE marks a progress bound not computed yet.
     */
    private float startProgress = Float.MIN_VALUE;
    private float endProgress = Float.MIN_VALUE;

    public PointF pathStartPoint = null;
    public PointF pathEndPoint = null;

    public Keyframe(LottieComposition composition, @Nullable T startValue, @Nullable T endValue,
                    @Nullable Interpolator interpolator, float startFrame, @Nullable Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Two-axis form: the plain interpolator is null, so isStatic is false only if an axis
     * interpolator is set.
     */
    public Keyframe(LottieComposition composition, @Nullable T startValue, @Nullable T endValue,
                    @Nullable Interpolator xInterpolator, @Nullable Interpolator yInterpolator, float startFrame, @Nullable Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = null;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Keyframe with a constant value.
     */
    public Keyframe(T value) {
        this.composition = null;
        this.startValue = value;
        this.endValue = value;
        this.interpolator = null;
        this.xInterpolator = null;
        this.yInterpolator = null;
        // With no composition, the progress getters return 0 and 1, so a constant keyframe covers
        // the whole animation.
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    protected Keyframe(LottieComposition composition, @Nullable T startValue, @Nullable T endValue,
                       @Nullable Interpolator interpolator, @Nullable Interpolator xInterpolator,
                       @Nullable Interpolator yInterpolator, float startFrame, @Nullable Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    private Keyframe(T startValue, T endValue) {
        this.composition = null;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = null;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    /**
     * Ignores this keyframe's state and returns a new one with no composition or interpolator, so
     * it is static and spans progress 0 to 1.
     */
    public Keyframe<T> create(T startValue, T endValue) {
        return new Keyframe<T>(startValue, endValue);
    }

    public boolean containsProgress(@FloatRange(from = 0.0, to = 1.0) float progress) {
        // Half-open range: progress equal to the end belongs to the next keyframe, so with bounds
        // 0.25 and 0.5, 0.5 is outside.
        return progress >= getStartProgress() && progress < getEndProgress();
    }

    public float getStartProgress() {
        if (composition == null) {
            return 0f;
        }
        if (startProgress == Float.MIN_VALUE) {
            // Example: composition start frame 0, 100 duration frames and startFrame 25 give 0.25.
            startProgress = (startFrame - composition.getStartFrame()) / composition.getDurationFrames();
        }
        return startProgress;
    }

    public float getEndProgress() {
        if (composition == null) {
            return 1f;
        }
        // End is start plus this keyframe's share of the duration: startFrame 25, endFrame 50 over
        // 100 frames gives 0.25 + 0.25 = 0.5; a null endFrame runs to the end, 1.
        if (endProgress == Float.MIN_VALUE) {
            if (endFrame == null) {
                endProgress = 1f;
            } else {
                float durationFrames = endFrame - startFrame;
                float durationProgress = durationFrames / composition.getDurationFrames();
                endProgress = getStartProgress() + durationProgress;
            }
        }
        return endProgress;
    }

    public int getStartValueInt() {
        if (startValueInt == 784923401) {
            // Unboxes startValue, so it must be a non-null Integer.
            startValueInt = (int) startValue;
        }
        return startValueInt;
    }

    public float getStartValueFloat() {
        if (startValueFloat == -3.9876458E6f) {
            // Same caching for floats; startValue must be a non-null Float.
            startValueFloat = (float) startValue;
        }
        return startValueFloat;
    }

    public int getEndValueInt() {
        if (endValueInt == 784923401) {
            endValueInt = (int) endValue;
        }
        return endValueInt;
    }

    public float getEndValueFloat() {
        if (endValueFloat == -3.9876458E6f) {
            endValueFloat = (float) endValue;
        }
        return endValueFloat;
    }

    /**
     * Whether this keyframe is a static value.
     */
    public boolean isStatic() {
        // Static means no interpolation at all: every interpolator field is null.
        return interpolator == null && xInterpolator == null && yInterpolator == null;
    }

    @Override
    public String toString() {
        return "Keyframe{" +
                "startValue=" + startValue +
                ", endValue=" + endValue +
                ", startFrame=" + startFrame +
                ", endFrame=" + endFrame +
                ", interpolator=" + interpolator +
                '}';
    }
}
