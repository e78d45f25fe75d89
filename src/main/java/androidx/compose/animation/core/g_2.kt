/*
 * Static helpers for a duration-based vectorized animation spec. One method turns the spec's delay
 * and duration into a total play time in nanoseconds, and another returns that same value by
 * calling it. The other two pass the spec, or the spec and its vectors, straight on to f.a and h.a
 * and return what those give back.
 */
package androidx.compose.animation.core

class g_2<V : AnimationVector> {
    companion object {
        // Delay plus duration, converted to nanoseconds.
        @JvmStatic
        fun <V : AnimationVector> a(
            spec: VectorizedDurationBasedAnimationSpec<V>,
            initialValue: V,
            targetValue: V,
            initialVelocity: V,
        ): Long {
            val delayMills = spec.delayMillis
            val durationMills = spec.durationMillis
            // The sum in milliseconds times 1,000,000 gives nanoseconds. For example, delay 100
            // and duration 300 give 400,000,000. The initial, target and velocity vectors are
            // never read, so the result depends only on the spec.
            return (delayMills + durationMills) * 1_000_000L
        }

        @JvmStatic
        fun <V : AnimationVector> c(
            anim: VectorizedDurationBasedAnimationSpec<V>,
            initialValue: V,
            targetValue: V,
            initialVelocity: V,
        ): AnimationVector = f.a(
            anim,
            initialValue,
            targetValue,
            initialVelocity
        )

        @JvmStatic
        fun <V : AnimationVector> d(
            spec: VectorizedDurationBasedAnimationSpec<V>,
        ): Boolean = h.a(spec)

        /**
         * Gives the same result as a, because all four arguments are passed through unchanged.
         */
        @JvmStatic
        fun <V : AnimationVector> b(
            anim: VectorizedDurationBasedAnimationSpec<V>,
            initialValue: V,
            targetValue: V,
            initialVelocity: V,
        ): Long = a(anim, initialValue, targetValue, initialVelocity)
    }
}
