/*
 * Places the shared video view into the given FrameLayout, filling it in both directions.
 */
package personalise

import android.view.ViewGroup
import android.widget.FrameLayout
import com.raldanor.base.widget.video.CommonVideoView

class VideoViewAttacher(private val videoView: CommonVideoView) : (FrameLayout) -> Unit {
    override fun invoke(frameLayout: FrameLayout) {
        // If the view is already a child, nothing changes. Otherwise, other children are cleared
        // first so the frame holds only the video view.
        if (frameLayout.indexOfChild(videoView) == -1) {
            frameLayout.removeAllViews()
            frameLayout.addView(videoView, ViewGroup.LayoutParams(-1, -1))
        }
    }
}
