/*
 * A factory that ignores the Context and returns the same prebuilt CommonVideoView on every call.
 */
package app.ui.widget

import android.content.Context
import com.raldanor.base.widget.video.CommonVideoView

class VideoViewFactory(private val view: CommonVideoView) : (Context) -> CommonVideoView {
    override fun invoke(it: Context): CommonVideoView {
        return view
    }
}
