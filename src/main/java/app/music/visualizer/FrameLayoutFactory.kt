/*
 * Creates a fresh, empty FrameLayout for each context, used as an AndroidView factory.
 */
package app.music.visualizer

import android.content.Context
import android.widget.FrameLayout

internal object FrameLayoutFactory: (Context) -> FrameLayout {
    override fun invoke(context: Context): FrameLayout {
        return FrameLayout(context)
    }
}
