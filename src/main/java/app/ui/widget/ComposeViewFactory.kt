/*
 * Builds a ComposeView for a screen lock activity, switching it to a software layer and setting
 * ScreenLockContent as its content.
 */
package app.ui.widget

import android.content.Context
import androidx.compose.ui.platform.ComposeView
import com.raldanor.musicplayer.ui.widget.ScreenLockActivity
import kotlin.jvm.functions.Function1

class ComposeViewFactory(
    private val activity: ScreenLockActivity,
) : Function1<Context, ComposeView> {
    override fun invoke(ctx: Context): ComposeView {
        val view = ComposeView(activity)
        // 1 = software layer
        view.setLayerType(1, null)
        // The view is always built from the captured activity; ctx is not used.
        val lambda = ScreenLockContent(androidx.compose.foundation.layout.BoxScopeInstance.a)
        view.setContent(androidx.compose.runtime.internal.ComposableLambdaImpl(-157354208, lambda, true))
        return view
    }
}
