/*
 * Creates a new FrameLayout for the given Context on every call.
 */
package app.ui.widget

import android.content.Context
import android.widget.FrameLayout

object FrameLayoutFactory : (Context) -> FrameLayout {
    override fun invoke(context: Context): FrameLayout {
        return FrameLayout(context)
    }
}
