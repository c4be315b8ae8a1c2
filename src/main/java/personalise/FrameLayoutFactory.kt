/*
 * Creates a new, empty FrameLayout for the given Context on every call.
 */
package personalise

import android.content.Context
import android.widget.FrameLayout

object FrameLayoutFactory : (Context) -> FrameLayout {

    override fun invoke(it: Context): FrameLayout {
        return FrameLayout(it)
    }

}
