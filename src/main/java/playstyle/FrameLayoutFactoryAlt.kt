package playstyle

import android.content.Context
import android.widget.FrameLayout

/**
 * A singleton factory for creating FrameLayout instances.
 * This is used with Compose's AndroidView to create a FrameLayout.
 */
class FrameLayoutFactoryAlt private constructor() : (Context) -> FrameLayout {
    /**
     * Returns a new empty FrameLayout. The render view is added later in AndroidView's update
     * block.
     */
    override fun invoke(context: Context): FrameLayout {
        return FrameLayout(context)
    }

    companion object {
        val instance = FrameLayoutFactoryAlt()
    }
}
