/*
 * When given a container, fills it with the activity's current dravoVoView view at full width and
 * height, attaching it at most once.
 */
package app.ui.widget

import android.view.ViewGroup
import android.widget.FrameLayout
import com.raldanor.musicplayer.ui.widget.ScreenLockActivity

class DravoVoViewAttacher(
    private val activity: ScreenLockActivity
) : Function1<FrameLayout, Unit> {
    override fun invoke(frameLayout: FrameLayout) {
        // Reads the state's current value on each call, so a null view simply leaves the container
        // unchanged.
        val view = activity.dravoVoView.value.view
        // 仅在视图尚未加入此容器时添加
        if (view != null && frameLayout.indexOfChild(view) == -1) {
            frameLayout.addView(
                view, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }
    }
}
