package anim.keyframe;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.value.LottieFrameInfo;

/**
 * @param <T> The type of the property value: e.g. PointF or Integer
 */
public class LottieValueCallback<T> {

    /**
     * Each callback has one helper, refilled with the current frame data on every getValueInternal
     * call.
     */
    private final LottieFrameInfo<T> keyframesHelper = new LottieFrameInfo<>();

    @Nullable
    protected T value;
    @Nullable
    private BaseKeyframeAnimation<?, ?> animation;

    /**
     * Equivalent to calling new LottieValueCallback<T>(null).
     */
    public LottieValueCallback() {
        value = null;
    }

    /**
     * Creates a callback that returns the given value by default.
     */
    public LottieValueCallback(@Nullable T value) {
        this.value = value;
    }

    /**
     * Override this if you want to apply custom logic to the default value for specific
     * frames.
     */
    @Nullable
    public T getValue(LottieFrameInfo<T> keyframesHelper) {
        // By default the fixed value is returned for every frame. Subclasses override this to
        // compute from the helper's frame data.
        return value;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final void setAnimation(@Nullable BaseKeyframeAnimation<?, ?> animation) {
        // This class only stores the animation.
        this.animation = animation;
    }

    @Nullable
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final T getValueInternal(
            float startFrame,
            float endFrame,
            T startValue,
            T endValue,
            float linearKeyframeProgress,
            float scaledKeyframeProgress,
            float overallProgress) {
        // Loads the frame and progress values into the helper, then delegates to the overridable
        // getValue.
        return getValue(keyframesHelper.set(startFrame, endFrame, startValue, endValue, linearKeyframeProgress, scaledKeyframeProgress, overallProgress));
    }
}
