package playstyle

import android.content.Context
import android.widget.FrameLayout

/**
 * A singleton factory for creating FrameLayout instances (used with Compose AndroidView)
 */
class FrameLayoutFactory private constructor() : (Context) -> FrameLayout {
    override fun invoke(context: Context): FrameLayout {
        return FrameLayout(context)
    }

    companion object {
        /**
         * One shared instance, so AndroidView always receives the same factory object.
         */
        val instance = FrameLayoutFactory()
    }
}
