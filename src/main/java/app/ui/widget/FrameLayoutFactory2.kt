/*
 * Singleton factory function that creates a new FrameLayout for the given Context on every call.
 */
package app.ui.widget

import android.content.Context
import android.widget.FrameLayout

object FrameLayoutFactory2 : (Context) -> FrameLayout {
    override fun invoke(ctx: Context): FrameLayout {
        return FrameLayout(ctx)
    }
}
