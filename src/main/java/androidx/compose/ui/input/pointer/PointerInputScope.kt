/*
 * Defines the scope that pointer-input code runs in. It exposes size, view configuration and
 * density, and suspends on a block of pointer events. The out-of-bounds flag and touch padding are
 * routed through e_2.
 */
package androidx.compose.ui.input.pointer

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize

interface PointerInputScope : Density {
    val size: IntSize

    val viewConfiguration: ViewConfiguration

    suspend fun <R> awaitPointerEventScope(
        block: suspend AwaitPointerEventScope.() -> R
    ): R

    /**
     * An interface cannot hold a backing field, so the getter and setter pass this scope to e_2,
     * and any stored value lives there.
     */
    var interceptOutOfBoundsChildEvents: Boolean
        get() = e_2.e(this)
        set(value) {
            e_2.h(this, value)
        }

    val extendedTouchPadding: Size
        get() = e_2.d(this)
}
