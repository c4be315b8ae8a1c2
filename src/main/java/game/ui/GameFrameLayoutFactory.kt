/*
 * Builds the view factory that gives each AndroidView host a FrameLayout whose layout params fill
 * its parent in both directions.
 */
package game.ui

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout

object GameFrameLayoutFactory : (Context) -> FrameLayout {
    override fun invoke(context: Context): FrameLayout = FrameLayout(context).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }
}
